/*
 * Reads and writes NewsInfo as a flat JSON object of seventeen fields: three strings (content,
 * groupname, type) and numeric ids, counts and flags. parse walks the object and gives each value
 * to parseField, which assigns the matching public field and ignores unknown names. serialize
 * writes every numeric field and writes a string field only when it is non-null. After a round
 * trip, an absent string stays absent while an absent number comes back as 0.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class NewsInfo$$JsonObjectMapper extends JsonMapper<NewsInfo> {
  @Override
  public NewsInfo parse(JsonParser jsonParser) throws IOException {
    NewsInfo instance = new NewsInfo();
    // When the parser has no current token yet, it is moved to the first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }

    // A non-object value such as null returns null instead of an empty NewsInfo.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips a nested array or object left unread by parseField, so the loop stays on field
      // names.
      jsonParser.skipChildren();
    }

    return instance;
  }

  @Override
  public void parseField(NewsInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("content".equals(fieldName)) {
      // getValueAsString(null) gives null for JSON null or a structured value and text for a
      // number. For example, content 12 becomes "12".
      instance.content = jsonParser.getValueAsString(null);
    } else if ("created".equals(fieldName)) {
      // getValueAsLong gives 0 when the value is null or cannot be converted, so a missing or bad
      // id reads as 0.
      instance.created = jsonParser.getValueAsLong();
    } else if ("feed".equals(fieldName)) {
      instance.feedId = jsonParser.getValueAsLong();
    } else if ("feedgroup".equals(fieldName)) {
      instance.feedGroupId = jsonParser.getValueAsLong();
    } else if ("feeduser".equals(fieldName)) {
      instance.feedUserId = jsonParser.getValueAsLong();
    } else if ("groupname".equals(fieldName)) {
      instance.groupName = jsonParser.getValueAsString(null);
    } else if ("joincount".equals(fieldName)) {
      instance.joinCount = jsonParser.getValueAsInt();
    } else if ("len".equals(fieldName)) {
      // "len" goes to the field length as a long.
      instance.length = jsonParser.getValueAsLong();
    } else if ("noti".equals(fieldName)) {
      instance.notiId = jsonParser.getValueAsLong();
    } else if ("parent".equals(fieldName)) {
      instance.parentId = jsonParser.getValueAsLong();
    } else if ("replyuser".equals(fieldName)) {
      instance.replyUserId = jsonParser.getValueAsLong();
    } else if ("push".equals(fieldName)) {
      // "push" and "status" are ints. The values read here are the same values the model's cursor
      // constructor fills.
      instance.push = jsonParser.getValueAsInt();
    } else if ("reply".equals(fieldName)) {
      instance.replyId = jsonParser.getValueAsLong();
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.getValueAsInt();
    } else if ("team".equals(fieldName)) {
      instance.teamId = jsonParser.getValueAsLong();
    } else if ("type".equals(fieldName)) {
      // type may be left null here, and every classification method in NewsInfo calls type.equals.
      instance.type = jsonParser.getValueAsString(null);
    } else if ("user".equals(fieldName)) {
      instance.userId = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(NewsInfo object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }

    // Strings are guarded against null because writeString would emit an explicit null value. The
    // primitive numbers need no guard.
    if (object.content != null) {
      String lvalue = object.content;
      generator.writeFieldName("content");
      generator.writeString(lvalue);
    }
    // Every number is written even when it is 0, so the output always carries these keys.
    generator.writeFieldName("created");
    generator.writeNumber(object.created);
    generator.writeFieldName("feed");
    generator.writeNumber(object.feedId);
    generator.writeFieldName("feedgroup");
    generator.writeNumber(object.feedGroupId);
    generator.writeFieldName("feeduser");
    generator.writeNumber(object.feedUserId);
    if (object.groupName != null) {
      String lvalue = object.groupName;
      generator.writeFieldName("groupname");
      generator.writeString(lvalue);
    }
    generator.writeFieldName("joincount");
    generator.writeNumber(object.joinCount);
    generator.writeFieldName("len");
    generator.writeNumber(object.length);
    generator.writeFieldName("noti");
    generator.writeNumber(object.notiId);
    generator.writeFieldName("parent");
    generator.writeNumber(object.parentId);
    generator.writeFieldName("replyuser");
    generator.writeNumber(object.replyUserId);
    generator.writeFieldName("push");
    generator.writeNumber(object.push);
    generator.writeFieldName("reply");
    generator.writeNumber(object.replyId);
    generator.writeFieldName("status");
    generator.writeNumber(object.status);
    generator.writeFieldName("team");
    generator.writeNumber(object.teamId);
    if (object.type != null) {
      String lvalue = object.type;
      generator.writeFieldName("type");
      generator.writeString(lvalue);
    }
    generator.writeFieldName("user");
    generator.writeNumber(object.userId);

    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
