/*
 * Reads and writes the four JSON keys "joined", "name", "profile" and "user" of a TagUserInfo.
 * Other fields of the class are never touched here, and unknown keys are skipped by parse.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class TagUserInfo$$JsonObjectMapper extends JsonMapper<TagUserInfo> {
  @Override
  public TagUserInfo parse(JsonParser jsonParser) throws IOException {
    TagUserInfo instance = new TagUserInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value is skipped and gives null instead of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the rest of an object or array held by an unknown key, so the next loop step lands
      // on a key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TagUserInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("joined".equals(fieldName)) {
      // Jackson converts leniently: "1" or true gives 1, while null or a non-numeric string gives
      // 0, which counts as not a member.
      instance.joined = jsonParser.getValueAsInt();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("profile".equals(fieldName)) {
      instance.profile = jsonParser.getValueAsString(null);
    } else if ("user".equals(fieldName)) {
      // The JSON key is "user" but it fills userId; a non-numeric value gives 0.
      instance.userId = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(TagUserInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // joined and userId are primitives, so they are always written, even when 0, while name and
    // profile are left out when null.
    int ilocal = object.joined;
    jsonGenerator.writeFieldName("joined");
    jsonGenerator.writeNumber(ilocal);

    String slocal = object.name;
    if (slocal != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(slocal);
    }
    String slocal2 = object.profile;
    if (slocal2 != null) {
      jsonGenerator.writeFieldName("profile");
      jsonGenerator.writeString(slocal2);
    }
    long llocal = object.userId;
    jsonGenerator.writeFieldName("user");
    jsonGenerator.writeNumber(llocal);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
