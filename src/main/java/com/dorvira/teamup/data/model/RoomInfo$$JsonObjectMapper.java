/*
 * Reads a RoomInfo from a JSON object and writes one back key by key. The nested "file" object is
 * handed to a FileInfo mapper held in a static field. parse walks the object's fields and passes
 * each value to parseField, which matches the key, stores the value on the instance and ignores
 * unknown keys. serialize writes every numeric field but leaves out "content", "name", "file" and
 * "users" when they are null. Because parse starts from a fresh RoomInfo, an absent key keeps that
 * class's default, such as "" for name and content.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

/**
 * Converts between JSON and {@link RoomInfo} using LoganSquare.
 */
public final class RoomInfo$$JsonObjectMapper extends JsonMapper<RoomInfo> {
  /**
   * Looked up once when the class loads, and shared by parse and serialize for the "file" value.
   */
  public static final JsonMapper<FileInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FileInfo.class);

  @Override
  public RoomInfo parse(JsonParser jsonParser) throws IOException {
    RoomInfo instance = new RoomInfo();
    // A parser that has not been advanced yet has no current token, so it is moved onto the first
    // one before the object check.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or an array, is skipped whole and yields
    // null instead of a RoomInfo.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any object or array value that parseField did not consume, such as one under an
      // unknown key, so the loop lands on the next field name; after a fully read value it does
      // nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(RoomInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("alert".equals(fieldName)) {
      // getValueAsInt and getValueAsLong give 0 when the value cannot be turned into a number,
      // such as a JSON null.
      instance.alert = jsonParser.getValueAsInt();
    } else if ("content".equals(fieldName)) {
      instance.content = jsonParser.getValueAsString(null);
    } else if ("created".equals(fieldName)) {
      instance.createdTime = jsonParser.getValueAsLong();
    } else if ("file".equals(fieldName)) {
      // The nested mapper reads the whole "file" object and leaves the parser on its closing
      // brace, so the skip that follows has nothing left to pass; a non-object value sets file to
      // null.
      instance.file = COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("len".equals(fieldName)) {
      instance.msgLength = jsonParser.getValueAsLong();
    } else if ("msg".equals(fieldName)) {
      instance.msgId = jsonParser.getValueAsLong();
    } else if ("msgtype".equals(fieldName)) {
      instance.msgType = jsonParser.getValueAsInt();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("newcount".equals(fieldName)) {
      instance.newCount = jsonParser.getValueAsLong();
    } else if ("newmsg".equals(fieldName)) {
      instance.newMsgId = jsonParser.getValueAsLong();
    } else if ("room".equals(fieldName)) {
      instance.roomId = jsonParser.getValueAsLong();
    } else if ("roomtype".equals(fieldName)) {
      instance.roomType = jsonParser.getValueAsInt();
    } else if ("star".equals(fieldName)) {
      instance.star = jsonParser.getValueAsInt();
    } else if ("state".equals(fieldName)) {
      instance.state = jsonParser.getValueAsInt();
    } else if ("team".equals(fieldName)) {
      instance.teamId = jsonParser.getValueAsLong();
    } else if ("user".equals(fieldName)) {
      instance.userId = jsonParser.getValueAsLong();
    } else if ("users".equals(fieldName)) {
      // Only an array fills the list; any other value, including JSON null, replaces the default
      // empty list with null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> users = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Long value;
          // Null elements are kept as null entries, so [3, null] becomes a two-element list.
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            value = null;
          } else {
            value = Long.valueOf(jsonParser.getValueAsLong());
          }
          users.add(value);
        }
        instance.users = users;
      } else {
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(RoomInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false only the fields are written, and the caller must open and close the enclosing
    // object itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    int alert = object.alert;
    jsonGenerator.writeFieldName("alert");
    jsonGenerator.writeNumber(alert);
    String content = object.content;
    if (content != null) {
      // Null strings are left out entirely.
      JsonGenerator writer = jsonGenerator;
      writer.writeFieldName("content");
      writer.writeString(content);
    }
    long createdTime = object.createdTime;
    jsonGenerator.writeFieldName("created");
    jsonGenerator.writeNumber(createdTime);
    // The FileInfo mapper is told to write its own braces, so the value is a complete object.
    if (object.file != null) {
      jsonGenerator.writeFieldName("file");
      COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.serialize(object.file, jsonGenerator, true);
    }
    long msgLength = object.msgLength;
    jsonGenerator.writeFieldName("len");
    jsonGenerator.writeNumber(msgLength);
    long msgId = object.msgId;
    jsonGenerator.writeFieldName("msg");
    jsonGenerator.writeNumber(msgId);
    int msgType = object.msgType;
    jsonGenerator.writeFieldName("msgtype");
    jsonGenerator.writeNumber(msgType);
    String name = object.name;
    if (name != null) {
      JsonGenerator writer = jsonGenerator;
      writer.writeFieldName("name");
      writer.writeString(name);
    }
    long newCount = object.newCount;
    jsonGenerator.writeFieldName("newcount");
    jsonGenerator.writeNumber(newCount);
    long newMsgId = object.newMsgId;
    jsonGenerator.writeFieldName("newmsg");
    jsonGenerator.writeNumber(newMsgId);
    long roomId = object.roomId;
    jsonGenerator.writeFieldName("room");
    jsonGenerator.writeNumber(roomId);
    int roomType = object.roomType;
    jsonGenerator.writeFieldName("roomtype");
    jsonGenerator.writeNumber(roomType);
    int star = object.star;
    jsonGenerator.writeFieldName("star");
    jsonGenerator.writeNumber(star);
    int state = object.state;
    jsonGenerator.writeFieldName("state");
    jsonGenerator.writeNumber(state);
    long teamId = object.teamId;
    jsonGenerator.writeFieldName("team");
    jsonGenerator.writeNumber(teamId);
    long userId = object.userId;
    jsonGenerator.writeFieldName("user");
    jsonGenerator.writeNumber(userId);
    List<Long> users = object.users;
    if (users != null) {
      jsonGenerator.writeFieldName("users");
      jsonGenerator.writeStartArray();
      // Null entries are not written, so a list parsed from [3, null] is written back as [3].
      for (Long user : users) {
        if (user != null) {
          jsonGenerator.writeNumber(user);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
