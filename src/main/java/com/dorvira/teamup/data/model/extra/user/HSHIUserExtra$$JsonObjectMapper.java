/*
 * Reads and writes HSHIUserExtra as a JSON object with the integer keys "auth_type" and
 * "user_type". parse advances to the object and passes each key to parseField, which assigns the
 * int fields directly. Values under other keys are skipped.
 */
package com.dorvira.teamup.data.model.extra.user;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class HSHIUserExtra$$JsonObjectMapper extends JsonMapper<HSHIUserExtra> {
  @Override
  public HSHIUserExtra parse(JsonParser jsonParser) throws IOException {
    HSHIUserExtra instance = new HSHIUserExtra();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object returns null after skipping any array contents.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested value of an unrecognised key, so the loop resumes at the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(HSHIUserExtra instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("auth_type".equals(fieldName)) {
      // getValueAsInt converts what it can and otherwise falls back to 0, so a JSON null or "abc"
      // stores 0 while "7" stores 7.
      instance.authType = jsonParser.getValueAsInt();
    } else if ("user_type".equals(fieldName)) {
      instance.userType = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(HSHIUserExtra object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Both keys are always written, even when they hold the default 0.
    jsonGenerator.writeFieldName("auth_type");
    jsonGenerator.writeNumber(object.authType);
    jsonGenerator.writeFieldName("user_type");
    jsonGenerator.writeNumber(object.userType);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
