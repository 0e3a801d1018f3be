/*
 * Maps Read to and from JSON by reading and writing its two public long fields, created and user,
 * directly rather than through accessors. parse returns null for non-object input and ignores
 * every key but these two.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Read$$JsonObjectMapper extends JsonMapper<Read> {

  @Override
  public Read parse(JsonParser jsonParser) throws IOException {
    Read read = new Read();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(read, fieldName, jsonParser);
      // Skips any nested object or array left under an unrecognised key, so the next nextToken
      // lands on a key.
      jsonParser.skipChildren();
    }
    return read;
  }

  @Override
  public void parseField(Read read, String fieldName, JsonParser jsonParser) throws IOException {
    if ("created".equals(fieldName)) {
      // A numeric string such as "17" parses to 17, and a JSON null gives 0.
      read.created = jsonParser.getValueAsLong();
    } else if ("user".equals(fieldName)) {
      read.user = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(Read object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Both longs are written every time, so a field that was never set appears as 0.
    long lCreated = object.created;
    jsonGenerator.writeFieldName("created");
    jsonGenerator.writeNumber(lCreated);
    long lUser = object.user;
    jsonGenerator.writeFieldName("user");
    jsonGenerator.writeNumber(lUser);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
