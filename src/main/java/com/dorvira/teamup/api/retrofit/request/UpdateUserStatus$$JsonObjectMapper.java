/*
 * Reads and writes UpdateUserStatus JSON with the keys "memo", "team_index" and
 * "user_status_index". parse needs an object at the current or next token and passes each field to
 * parseField. serialize writes a key only when its field is non-null, so a partial update sends
 * only the values that were set.
 */
package com.dorvira.teamup.api.retrofit.request;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class UpdateUserStatus$$JsonObjectMapper extends JsonMapper<UpdateUserStatus> {
  @Override
  public UpdateUserStatus parse(JsonParser jsonParser) throws IOException {
    UpdateUserStatus instance = new UpdateUserStatus();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // If the root is not an object, the value is skipped and parse returns null.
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
  public void parseField(UpdateUserStatus instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("memo".equals(fieldName)) {
      instance.memo = jsonParser.getValueAsString(null);
    } else if ("team_index".equals(fieldName)) {
      // An explicit JSON null gives a null teamIndex rather than 0. A non-numeric string still
      // converts to 0.
      instance.teamIndex = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    } else if ("user_status_index".equals(fieldName)) {
      // The same null check applies to user_status_index, whose value is read as an int.
      instance.userStatusIndex = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(UpdateUserStatus object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    String value = object.memo;
    if (value != null) {
      jsonGenerator.writeFieldName("memo");
      jsonGenerator.writeString(value);
    }
    Long i = object.teamIndex;
    // A null teamIndex leaves "team_index" out entirely. For example, new UpdateUserStatus(null,
    // 2, null) serializes to {"user_status_index":2}.
    if (i != null) {
      long value2 = i;
      jsonGenerator.writeFieldName("team_index");
      jsonGenerator.writeNumber(value2);
    }
    Integer i2 = object.userStatusIndex;
    if (i2 != null) {
      int value3 = i2;
      jsonGenerator.writeFieldName("user_status_index");
      jsonGenerator.writeNumber(value3);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
