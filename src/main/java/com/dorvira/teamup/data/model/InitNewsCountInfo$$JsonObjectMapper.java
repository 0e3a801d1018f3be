package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

/**
 * Maps the six count keys of InitNewsCountInfo. The JSON keys are all lowercase while the Java
 * names are camel case, for example newsgroup for newsGroup.
 */
public final class InitNewsCountInfo$$JsonObjectMapper extends JsonMapper<InitNewsCountInfo> {
  @Override
  public InitNewsCountInfo parse(JsonParser jsonParser) throws IOException {
    InitNewsCountInfo instance = new InitNewsCountInfo();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }

    // A non-object value, such as JSON null, yields null rather than an all-zero instance.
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
  public void parseField(InitNewsCountInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unrecognised keys match no branch and are ignored. A count whose key never appears keeps 0.
    if ("chat".equals(fieldName)) {
      instance.setChat(jsonParser.s());
    } else if ("informfeed".equals(fieldName)) {
      instance.setInformFeed(jsonParser.s());
    } else if ("informnotice".equals(fieldName)) {
      instance.setInformNotice(jsonParser.s());
    } else if ("informwatch".equals(fieldName)) {
      instance.setInformWatch(jsonParser.s());
    } else if ("newsgroup".equals(fieldName)) {
      instance.setNewsGroup(jsonParser.s());
    } else if ("note".equals(fieldName)) {
      instance.setNote(jsonParser.s());
    }
  }

  @Override
  public void serialize(InitNewsCountInfo object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.o();
    }

    // All six keys are always written, zeros included, because an int field has no null to skip.
    generator.b("chat");
    generator.b(object.getChat());
    generator.b("informfeed");
    generator.b(object.getInformFeed());
    generator.b("informnotice");
    generator.b(object.getInformNotice());
    generator.b("informwatch");
    generator.b(object.getInformWatch());
    generator.b("newsgroup");
    generator.b(object.getNewsGroup());
    generator.b("note");
    generator.b(object.getNote());

    if (writeStartAndEnd) {
      generator.l();
    }
  }
}
