package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

public final class Room$$JsonObjectMapper extends JsonMapper<Room> {

  @Override
  public Room parse(JsonParser jsonParser) throws IOException {
    Room room = new Room();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    // Input that is not a JSON object returns null rather than an empty Room.
    if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
      jsonParser.v();
      return null;
    }
    while (jsonParser.u() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.l();
      jsonParser.u();
      parseField(room, fieldName, jsonParser);
      jsonParser.v();
    }
    return room;
  }

  @Override
  public void parseField(Room room, String fieldName, JsonParser jsonParser) throws IOException {
    if ("room".equals(fieldName)) {
      // The VALUE_NULL check comes first, so a JSON null stores null in the boxed field. Only
      // other values go through t().
      room.room = ((rc2) jsonParser).d == JsonToken.VALUE_NULL ? null : jsonParser.t();
    }
  }

  @Override
  public void serialize(Room object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }
    Long lRoom = object.room;
    // A null room leaves the key out entirely, so reading the output back gives null again.
    if (lRoom != null) {
      long lLRoom = lRoom;
      jsonGenerator.b("room");
      jsonGenerator.h(lLRoom);
    }
    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
