/*
 * Reads and writes a FeedGroupExitCondition as a JSON object with three integer keys:
 * "membertype", "needadmin" and "removegroup". parse steps through the object's fields and passes
 * each to parseField, and any other key is ignored and skipped. serialize writes all three keys on
 * every call, whatever their values.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FeedGroupExitCondition$$JsonObjectMapper extends JsonMapper<FeedGroupExitCondition> {
  @Override
  public FeedGroupExitCondition parse(JsonParser jsonParser) throws IOException {
    FeedGroupExitCondition object = new FeedGroupExitCondition();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as an array or a scalar, is skipped whole and yields null
    // instead of a partly filled object.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(FeedGroupExitCondition object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("membertype".equals(fieldName)) {
      // getValueAsInt gives 0 for a null or non-numeric value, so such input reads the same as an
      // explicit 0.
      object.memberType = jsonParser.getValueAsInt();
    } else if ("needadmin".equals(fieldName)) {
      object.needAdmin = jsonParser.getValueAsInt();
    } else if ("removegroup".equals(fieldName)) {
      object.removeGroup = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(FeedGroupExitCondition object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Primitive ints are written unconditionally, so a field that was never set goes out as 0.
    int lmemberType = object.memberType;
    jsonGenerator.writeFieldName("membertype");
    jsonGenerator.writeNumber(lmemberType);
    int lneedAdmin = object.needAdmin;
    jsonGenerator.writeFieldName("needadmin");
    jsonGenerator.writeNumber(lneedAdmin);
    int lremoveGroup = object.removeGroup;
    jsonGenerator.writeFieldName("removegroup");
    jsonGenerator.writeNumber(lremoveGroup);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
