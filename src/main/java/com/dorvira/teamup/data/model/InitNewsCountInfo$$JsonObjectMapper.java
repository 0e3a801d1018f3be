/*
 * Reads and writes InitNewsCountInfo as a JSON object of six integer counts named chat,
 * informfeed, informnotice, informwatch, newsgroup and note. parse walks the object field by field
 * and hands each value to parseField, which routes known names to the matching setter and ignores
 * the rest. serialize always writes all six counts through the getters.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class InitNewsCountInfo$$JsonObjectMapper extends JsonMapper<InitNewsCountInfo> {
  @Override
  public InitNewsCountInfo parse(JsonParser jsonParser) throws IOException {
    InitNewsCountInfo instance = new InitNewsCountInfo();
    // A parser with no current token has not been advanced yet, so it is moved onto the first
    // token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }

    // A non-object value such as null returns null, and skipChildren passes over an array so the
    // parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value left unread by parseField, so the next loop step lands on a field
      // name.
      jsonParser.skipChildren();
    }

    return instance;
  }

  @Override
  public void parseField(InitNewsCountInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("chat".equals(fieldName)) {
      // getValueAsInt also converts a numeric string and gives 0 for null or a value it cannot
      // convert, so an odd count reads as zero.
      instance.setChat(jsonParser.getValueAsInt());
    } else if ("informfeed".equals(fieldName)) {
      instance.setInformFeed(jsonParser.getValueAsInt());
    } else if ("informnotice".equals(fieldName)) {
      instance.setInformNotice(jsonParser.getValueAsInt());
    } else if ("informwatch".equals(fieldName)) {
      instance.setInformWatch(jsonParser.getValueAsInt());
    } else if ("newsgroup".equals(fieldName)) {
      instance.setNewsGroup(jsonParser.getValueAsInt());
    } else if ("note".equals(fieldName)) {
      instance.setNote(jsonParser.getValueAsInt());
    }
  }

  @Override
  public void serialize(InitNewsCountInfo object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }

    // The counts are plain ints and can never be null, so every key is written even when its value
    // is 0.
    generator.writeFieldName("chat");
    generator.writeNumber(object.getChat());
    generator.writeFieldName("informfeed");
    generator.writeNumber(object.getInformFeed());
    generator.writeFieldName("informnotice");
    generator.writeNumber(object.getInformNotice());
    generator.writeFieldName("informwatch");
    generator.writeNumber(object.getInformWatch());
    generator.writeFieldName("newsgroup");
    generator.writeNumber(object.getNewsGroup());
    generator.writeFieldName("note");
    generator.writeNumber(object.getNote());

    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
