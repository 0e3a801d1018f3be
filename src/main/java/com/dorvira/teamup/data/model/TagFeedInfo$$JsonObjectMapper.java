/*
 * Converts TagFeedInfo to and from JSON using six keys. parse fills fields directly from each
 * known key, ignores the rest and gives null when the input is not an object. serialize always
 * writes the four numbers, and writes "content" and "groupname" only when non-null. TagFeedInfo
 * starts content and groupName at "", so an omitted key parses back as "" while an explicit JSON
 * null parses as null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

/**
 * Converts between JSON and {@link TagFeedInfo} using LoganSquare.
 */
public final class TagFeedInfo$$JsonObjectMapper extends JsonMapper<TagFeedInfo> {

  @Override
  public TagFeedInfo parse(JsonParser jsonParser) throws IOException {
    TagFeedInfo instance = new TagFeedInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input is skipped whole and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Passes over nested values the field match did not read.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TagFeedInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("content".equals(fieldName)) {
      instance.content = jsonParser.getValueAsString(null);
    } else if ("feed".equals(fieldName)) {
      // The "feed" number becomes feedId, which buildHighlightedTag shows after "#".
      instance.feedId = jsonParser.getValueAsLong();
    } else if ("feedgroup".equals(fieldName)) {
      instance.feedGroup = jsonParser.getValueAsLong();
    } else if ("groupname".equals(fieldName)) {
      instance.groupName = jsonParser.getValueAsString(null);
    } else if ("len".equals(fieldName)) {
      instance.length = jsonParser.getValueAsLong();
    } else if ("user".equals(fieldName)) {
      instance.userId = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(TagFeedInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, the caller writes the enclosing braces.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    String content = object.content;
    if (content != null) {
      JsonGenerator writer = jsonGenerator;
      writer.writeFieldName("content");
      writer.writeString(content);
    }
    long feedId = object.feedId;
    jsonGenerator.writeFieldName("feed");
    jsonGenerator.writeNumber(feedId);
    long feedGroup = object.feedGroup;
    jsonGenerator.writeFieldName("feedgroup");
    jsonGenerator.writeNumber(feedGroup);
    String groupName = object.groupName;
    if (groupName != null) {
      JsonGenerator writer = jsonGenerator;
      writer.writeFieldName("groupname");
      writer.writeString(groupName);
    }
    long length = object.length;
    jsonGenerator.writeFieldName("len");
    jsonGenerator.writeNumber(length);
    long userId = object.userId;
    jsonGenerator.writeFieldName("user");
    jsonGenerator.writeNumber(userId);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
