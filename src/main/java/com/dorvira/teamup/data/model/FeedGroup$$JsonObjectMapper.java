/*
 * Converts a FeedGroup to and from a JSON object whose only key, "feedgroup", holds its id, using
 * Jackson's streaming parser and generator under LoganSquare's JsonMapper. parse walks the
 * object's fields and hands each one to parseField, and serialize writes the id back under the
 * same key.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FeedGroup$$JsonObjectMapper extends JsonMapper<FeedGroup> {
  @Override
  public FeedGroup parse(JsonParser jsonParser) throws IOException {
    FeedGroup object = new FeedGroup();
    // A fresh parser has no current token yet, so it takes one step to reach the first token. A
    // parser already placed by an enclosing mapper is left where it is.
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
      parseField(object, fieldName, jsonParser);
      // This consumes any nested object or array value that parseField ignored, so the next
      // nextToken lands on a field name or the closing brace.
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(FeedGroup object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("feedgroup".equals(fieldName)) {
      // A JSON null leaves the id null rather than 0, so serialize later omits the key.
      object.feedGroupId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : (Long) jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(FeedGroup object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    Long lfeedGroupId = object.feedGroupId;
    if (lfeedGroupId != null) {
      long feedGroupIdValue = lfeedGroupId;
      jsonGenerator.writeFieldName("feedgroup");
      jsonGenerator.writeNumber(feedGroupIdValue);
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
