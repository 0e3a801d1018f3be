/*
 * Converts ProfileImageUpdate to and from a JSON object with keys "team_index", "user_index" and
 * "url". parse advances key by key, and parseField assigns the matching field and ignores the
 * rest. After each value, skipChildren discards nested objects or arrays under unknown keys.
 * serialize writes only non-null fields.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ProfileImageUpdate$$JsonObjectMapper extends JsonMapper<ProfileImageUpdate> {
  @Override
  public ProfileImageUpdate parse(JsonParser jsonParser) throws IOException {
    ProfileImageUpdate instance = new ProfileImageUpdate();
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
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileImageUpdate instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("team_index".equals(fieldName)) {
      // Both index keys are nullable longs: JSON null maps to null, while a string or boolean
      // value throws inside getLongValue.
      instance.teamIndex = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getLongValue();
    } else if ("url".equals(fieldName)) {
      // getValueAsString returns a string's text and a number's printed form, so 42 becomes "42";
      // null, objects and arrays give null.
      instance.url = jsonParser.getValueAsString((String) null);
    } else if ("user_index".equals(fieldName)) {
      instance.userIndex = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getLongValue();
    }
  }

  @Override
  public void serialize(ProfileImageUpdate object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Keys are written in a fixed order, team_index then url then user_index, whatever the input
    // order was; teamIndex 5 with the rest null gives {"team_index":5}.
    java.lang.Long lteamIndex = object.teamIndex;
    if (lteamIndex != null) {
      jsonGenerator.writeFieldName("team_index");
      jsonGenerator.writeNumber(lteamIndex);
    }
    java.lang.String lurl = object.url;
    if (lurl != null) {
      jsonGenerator.writeFieldName("url");
      jsonGenerator.writeString(lurl);
    }
    java.lang.Long luserIndex = object.userIndex;
    if (luserIndex != null) {
      jsonGenerator.writeFieldName("user_index");
      jsonGenerator.writeNumber(luserIndex);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
