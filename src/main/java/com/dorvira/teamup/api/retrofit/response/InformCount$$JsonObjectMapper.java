/*
 * Converts between InformCount and a JSON object with one number under "cnt". parse walks the
 * object key by key and passes each value to parseField, which fills count; serialize writes count
 * back under the same key.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class InformCount$$JsonObjectMapper extends JsonMapper<InformCount> {
  @Override
  public InformCount parse(JsonParser jsonParser) throws IOException {
    InformCount instance = new InformCount();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null, array or scalar at the top returns null instead of an object; skipChildren
    // consumes an array or object so the parser ends on its last token.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any object or array value that parseField left unread, so the next nextToken lands
      // on a key or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(InformCount instance, String fieldName, JsonParser jsonParser) throws IOException {
    // There is no VALUE_NULL check here, unlike the boxed fields elsewhere; a null value or an
    // absent key leaves count at 0, and a quoted number is coerced.
    if ("cnt".equals(fieldName)) {
      instance.count = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(InformCount object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Because count is a primitive, "cnt" is always written, as 0 when the parsed input lacked it.
    int lparamCount = object.count;
    jsonGenerator.writeFieldName("cnt");
    jsonGenerator.writeNumber(lparamCount);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
