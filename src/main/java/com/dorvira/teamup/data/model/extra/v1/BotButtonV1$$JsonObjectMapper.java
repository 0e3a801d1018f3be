/*
 * Reads and writes BotButtonV1 as a JSON object with the string keys "text", "type" and "url".
 * parse advances to the object and passes each key to parseField, which assigns the public fields
 * directly. It also skips the values of unknown keys. serialize reads the values back through the
 * getters.
 */
package com.dorvira.teamup.data.model.extra.v1;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class BotButtonV1$$JsonObjectMapper extends JsonMapper<BotButtonV1> {
  @Override
  public BotButtonV1 parse(JsonParser jsonParser) throws IOException {
    BotButtonV1 instance = new BotButtonV1();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object returns null. The array parsing in ExtraV1's mapper relies on
    // this, so an element such as 5 becomes a null list entry.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After a scalar this does nothing; after an unknown nested value it jumps to that value's
      // end.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(BotButtonV1 instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("text".equals(fieldName)) {
      // A JSON null or a nested object or array gives null here.
      instance.text = jsonParser.getValueAsString(null);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(BotButtonV1 object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out, so a key missing on input stays missing on output rather than
    // appearing as null.
    if (object.getText() != null) {
      jsonGenerator.writeFieldName("text");
      jsonGenerator.writeString(object.getText());
    }
    if (object.getType() != null) {
      jsonGenerator.writeFieldName("type");
      jsonGenerator.writeString(object.getType());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeFieldName("url");
      jsonGenerator.writeString(object.getUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
