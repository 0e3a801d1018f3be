/*
 * Reads and writes CmcUserExtra as a JSON object with the string keys "company_host" and
 * "company_id". parse walks the object's keys and hands each value to parseField, which stores it
 * through the model's setters. serialize writes each non-null value back under the same key.
 */
package com.dorvira.teamup.data.model.extra.user;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class CmcUserExtra$$JsonObjectMapper extends JsonMapper<CmcUserExtra> {
  @Override
  public CmcUserExtra parse(JsonParser jsonParser) throws IOException {
    CmcUserExtra instance = new CmcUserExtra();
    // A parser that has not been advanced yet has no current token, so it is moved onto the first
    // one here.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object yields null; skipChildren moves past an array's contents so
    // the caller's parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // The value of an unknown key that holds an object or array is skipped to its end, so the
      // next nextToken lands on the following key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CmcUserExtra instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("company_host".equals(fieldName)) {
      // A JSON null or a nested value reads as null, which the setter ignores.
      instance.setCompanyHost(jsonParser.getValueAsString(null));
    } else if ("company_id".equals(fieldName)) {
      instance.setCompanyId(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(CmcUserExtra object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getCompanyHost() != null) {
      jsonGenerator.writeFieldName("company_host");
      jsonGenerator.writeString(object.getCompanyHost());
    }
    if (object.getCompanyId() != null) {
      jsonGenerator.writeFieldName("company_id");
      jsonGenerator.writeString(object.getCompanyId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
