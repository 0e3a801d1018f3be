/*
 * Reads and writes the Rooms wrapper: a "rooms" array of room objects and a "time" number. Each
 * array element goes to the RoomInfo mapper. parse uses the same field loop as the other mappers
 * and gives null when the input is not an object. serialize omits "rooms" when the list is null
 * but always writes "time".
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

/**
 * Converts between JSON and {@link Rooms} using LoganSquare.
 */
public final class Rooms$$JsonObjectMapper extends JsonMapper<Rooms> {
  public static final JsonMapper<RoomInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_ROOMINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(RoomInfo.class);

  @Override
  public Rooms parse(JsonParser jsonParser) throws IOException {
    Rooms instance = new Rooms();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null, an array or a scalar here is skipped and produces null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Rooms instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("rooms".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<RoomInfo> roomList = new ArrayList<RoomInfo>();
        // Each element goes through the RoomInfo mapper, and one that is not an object, such as
        // null, is added as a null entry, so the list keeps the array's length.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          RoomInfo roomInfo = COM_DORVIRA_TEAMUP_DATA_MODEL_ROOMINFO__JSONOBJECTMAPPER.parse(jsonParser);
          roomList.add(roomInfo);
        }
        instance.roomList = roomList;
      } else {
        // A "rooms" value that is not an array sets roomList to null rather than an empty list.
        instance.roomList = null;
      }
    } else if ("time".equals(fieldName)) {
      instance.time = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(Rooms object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<RoomInfo> roomList = object.roomList;
    if (roomList != null) {
      jsonGenerator.writeFieldName("rooms");
      jsonGenerator.writeStartArray();
      // Null entries are skipped, so a list that contains them is written shorter than it is.
      for (RoomInfo roomInfo : roomList) {
        if (roomInfo != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_ROOMINFO__JSONOBJECTMAPPER.serialize(roomInfo, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    long time = object.time;
    jsonGenerator.writeFieldName("time");
    jsonGenerator.writeNumber(time);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
