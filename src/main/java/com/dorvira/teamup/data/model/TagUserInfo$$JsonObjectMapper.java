package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.ed2;
import unnamed.rc2;

/**
 * joined and user are always written, even when 0. name and profile are written only when
 * non-null.
 */
public final class TagUserInfo$$JsonObjectMapper extends JsonMapper<TagUserInfo> {
  @Override
  public TagUserInfo parse(JsonParser jsonParser) throws IOException {
    TagUserInfo instance = new TagUserInfo();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    // Returns null instead of an empty TagUserInfo when d is not START_OBJECT, so callers must
    // check for null.
    if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
      jsonParser.v();
      return null;
    }
    while (jsonParser.u() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.l();
      jsonParser.u();
      parseField(instance, fieldName, jsonParser);
      jsonParser.v();
    }
    return instance;
  }

  @Override
  public void parseField(TagUserInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown keys are ignored. teamName and label are never read from JSON.
    if ("joined".equals(fieldName)) {
      instance.joined = jsonParser.s();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.c(null);
    } else if ("profile".equals(fieldName)) {
      instance.profile = jsonParser.c(null);
    } else if ("user".equals(fieldName)) {
      instance.userId = jsonParser.t();
    }
  }

  @Override
  public void serialize(TagUserInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }

    int ilocal = object.joined;
    jsonGenerator.b("joined");
    jsonGenerator.b(ilocal);

    // A null name leaves the key out, so parsing the output gives null again.
    String slocal = object.name;
    if (slocal != null) {
      ((ed2) jsonGenerator).b("name");
      jsonGenerator.c(slocal);
    }
    String slocal2 = object.profile;
    if (slocal2 != null) {
      ((ed2) jsonGenerator).b("profile");
      jsonGenerator.c(slocal2);
    }
    long llocal = object.userId;
    jsonGenerator.b("user");
    jsonGenerator.h(llocal);

    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
