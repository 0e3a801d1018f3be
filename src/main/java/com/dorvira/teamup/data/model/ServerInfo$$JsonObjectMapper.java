/*
 * Converts ServerInfo to and from JSON through its setters and getters rather than its fields.
 * parse feeds each known key to the matching setter, ignores other keys and gives null for
 * non-object input. serialize always writes "group_idx", and writes each string key only when its
 * getter returns non-null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

/**
 * Converts between JSON and {@link ServerInfo} using LoganSquare.
 */
public final class ServerInfo$$JsonObjectMapper extends JsonMapper<ServerInfo> {

  @Override
  public ServerInfo parse(JsonParser jsonParser) throws IOException {
    ServerInfo instance = new ServerInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, including a JSON null, is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Passes over any unread object or array value, so the loop resumes at the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ServerInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("check_end_date".equals(fieldName)) {
      // getValueAsString(null) returns null for a JSON null or a nested value, so the field ends
      // up null rather than empty.
      instance.setCheckEndDate(jsonParser.getValueAsString(null));
    } else if ("check_message".equals(fieldName)) {
      instance.setCheckMessage(jsonParser.getValueAsString(null));
    } else if ("check_start_date".equals(fieldName)) {
      instance.setCheckStartDate(jsonParser.getValueAsString(null));
    } else if ("group_idx".equals(fieldName)) {
      // A non-numeric value stores 0, and a missing key leaves the default 0.
      instance.setGroupIdx(jsonParser.getValueAsLong());
    } else if ("group_name".equals(fieldName)) {
      instance.setGroupName(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ServerInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getCheckEndDate() != null) {
      String checkEndDate = object.getCheckEndDate();
      JsonGenerator writer = jsonGenerator;
      writer.writeFieldName("check_end_date");
      writer.writeString(checkEndDate);
    }
    // getCheckMessage turns null into "", so this test always passes and "check_message" is
    // written, as an empty string when no message was set.
    if (object.getCheckMessage() != null) {
      String checkMessage = object.getCheckMessage();
      JsonGenerator writer = jsonGenerator;
      writer.writeFieldName("check_message");
      writer.writeString(checkMessage);
    }
    if (object.getCheckStartDate() != null) {
      String checkStartDate = object.getCheckStartDate();
      JsonGenerator writer = jsonGenerator;
      writer.writeFieldName("check_start_date");
      writer.writeString(checkStartDate);
    }
    // Written even when 0, so the output does not distinguish an unset index from 0.
    long groupIdx = object.getGroupIdx();
    jsonGenerator.writeFieldName("group_idx");
    jsonGenerator.writeNumber(groupIdx);
    if (object.getGroupName() != null) {
      String groupName = object.getGroupName();
      JsonGenerator writer = jsonGenerator;
      writer.writeFieldName("group_name");
      writer.writeString(groupName);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
