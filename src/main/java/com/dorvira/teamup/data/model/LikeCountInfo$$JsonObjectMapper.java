/*
 * Reads and writes LikeCountInfo as a JSON object with integer "cnt" and "liked" fields. parse
 * moves through the object and delegates each field to parseField, which ignores names other than
 * these two. serialize writes both ints every time.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class LikeCountInfo$$JsonObjectMapper extends JsonMapper<LikeCountInfo> {
  @Override
  public LikeCountInfo parse(JsonParser jsonParser) throws IOException {
    LikeCountInfo instance = new LikeCountInfo();
    // The parser is advanced first when it has no current token yet.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }

    // Any non-object value gives null rather than an empty LikeCountInfo.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value of an unknown field, so the loop keeps reading field names.
      jsonParser.skipChildren();
    }

    return instance;
  }

  @Override
  public void parseField(LikeCountInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cnt".equals(fieldName)) {
      instance.count = jsonParser.getValueAsInt();
    } else if ("liked".equals(fieldName)) {
      // A null or unconvertible value reads as 0 through getValueAsInt.
      instance.likedState = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(LikeCountInfo object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }

    // Ints cannot be null, so both keys are always present in the output.
    generator.writeFieldName("cnt");
    generator.writeNumber(object.count);
    generator.writeFieldName("liked");
    generator.writeNumber(object.likedState);

    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
