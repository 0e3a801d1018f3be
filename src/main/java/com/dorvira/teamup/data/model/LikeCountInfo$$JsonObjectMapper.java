package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

public final class LikeCountInfo$$JsonObjectMapper extends JsonMapper<LikeCountInfo> {
  @Override
  public LikeCountInfo parse(JsonParser jsonParser) throws IOException {
    LikeCountInfo instance = new LikeCountInfo();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }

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
  public void parseField(LikeCountInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cnt".equals(fieldName)) {
      instance.count = jsonParser.s();
    } else if ("liked".equals(fieldName)) {
      instance.likedState = jsonParser.s();
    }
  }

  @Override
  public void serialize(LikeCountInfo object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.o();
    }

    generator.b("cnt");
    generator.b(object.count);
    generator.b("liked");
    generator.b(object.likedState);

    if (writeStartAndEnd) {
      generator.l();
    }
  }
}
