/*
 * Maps Room, whose only field is a boxed Long, to and from JSON. parse fills it from the "room"
 * key through parseField. serialize writes the key only when the value is non-null, so a null
 * value means the key is absent.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Room$$JsonObjectMapper extends JsonMapper<Room> {

  @Override
  public Room parse(JsonParser jsonParser) throws IOException {
    Room room = new Room();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input returns null, not a Room whose room is null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(room, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return room;
  }

  @Override
  public void parseField(Room room, String fieldName, JsonParser jsonParser) throws IOException {
    if ("room".equals(fieldName)) {
      // The VALUE_NULL check comes first, so a JSON null stores null in the boxed field. Only
      // other values go through getValueAsLong().
      room.room = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(Room object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    Long lRoom = object.room;
    // {"room": null} parses to a null room, which then serializes as {} with no room key.
    if (lRoom != null) {
      long lLRoom = lRoom;
      jsonGenerator.writeFieldName("room");
      jsonGenerator.writeNumber(lLRoom);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
