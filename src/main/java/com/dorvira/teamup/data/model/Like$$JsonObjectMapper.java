/*
 * Reads and writes a Like as a JSON object whose numeric "created" and "user" fields go straight
 * into the public longs. parse walks the object and hands each value to parseField, and serialize
 * writes both numbers unconditionally.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Like$$JsonObjectMapper extends JsonMapper<Like> {
  @Override
  public Like parse(JsonParser jsonParser) throws IOException {
    Like instance = new Like();
    // With no current token the parser is advanced first, so both a fresh parser and one already
    // on the object work.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }

    // Returns null for anything but an object. Likes relies on this when it reads a list element.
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
  public void parseField(Like instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("created".equals(fieldName)) {
      // Only createdAt and userId are mapped. userInfo is neither read nor written, so it keeps
      // its default.
      instance.createdAt = jsonParser.getValueAsLong();
    } else if ("user".equals(fieldName)) {
      instance.userId = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(Like object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }

    // Both fields are primitive longs, so they are always written, as 0 if never set.
    generator.writeFieldName("created");
    generator.writeNumber(object.createdAt);
    generator.writeFieldName("user");
    generator.writeNumber(object.userId);

    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
