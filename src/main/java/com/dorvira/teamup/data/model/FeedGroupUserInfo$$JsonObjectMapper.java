/*
 * Reads and writes a FeedGroupUserInfo as a JSON object with "user" for the id and "membertype".
 * parse fills the fields through parseField and skips any other key, and serialize writes both
 * keys unconditionally. userInfo has no key, so it is never read or written as JSON.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FeedGroupUserInfo$$JsonObjectMapper extends JsonMapper<FeedGroupUserInfo> {
  @Override
  public FeedGroupUserInfo parse(JsonParser jsonParser) throws IOException {
    // The object is built before the token check, so a missing "membertype" key leaves the default
    // 1 and the constructor's fresh UserInfo in place.
    FeedGroupUserInfo object = new FeedGroupUserInfo();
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
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(FeedGroupUserInfo object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("membertype".equals(fieldName)) {
      object.memberType = jsonParser.getValueAsInt();
    } else if ("user".equals(fieldName)) {
      // A JSON null user becomes 0 through getValueAsLong.
      object.userId = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(FeedGroupUserInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    int lmemberType = object.memberType;
    jsonGenerator.writeFieldName("membertype");
    jsonGenerator.writeNumber(lmemberType);
    long luserId = object.userId;
    jsonGenerator.writeFieldName("user");
    jsonGenerator.writeNumber(luserId);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
