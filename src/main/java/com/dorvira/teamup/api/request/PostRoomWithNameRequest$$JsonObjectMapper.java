/*
 * Maps PostRoomWithNameRequest to and from a JSON object with the keys name and users. parse
 * visits each key and calls parseField, which sets name from a string and users from an array of
 * ids, while other keys are skipped. serialize writes name and then users, leaving out any field
 * that is null and any null id in the list.
 */
package com.dorvira.teamup.api.request;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class PostRoomWithNameRequest$$JsonObjectMapper extends JsonMapper<PostRoomWithNameRequest> {

  @Override
  public PostRoomWithNameRequest parse(JsonParser jsonParser) throws IOException {
    PostRoomWithNameRequest instance = new PostRoomWithNameRequest();
    // Advance to the first token if parsing has not started yet
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input returns null. skipChildren first steps over an array value.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      this.parseField(instance, fieldName, jsonParser);
      // Skips the nested value of any key other than name or users, so the loop stays on key
      // boundaries.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PostRoomWithNameRequest instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("name".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null or for an object or array value.
      instance.name = jsonParser.getValueAsString(null);
    } else if ("users".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> userList = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Long userId;
          // A JSON null element is kept as null. Others are read with getValueAsLong.
          userId = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong()));
          userList.add(userId);
        }
        instance.users = userList;
      } else {
        // A users value that is null or not an array sets the list to null.
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(PostRoomWithNameRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.name);
    }
    if (object.users != null) {
      Iterator<Long> iterator = StringBuilders.startArrayField(jsonGenerator, "users", object.users);
      while (iterator.hasNext()) {
        Long userId = iterator.next();
        // Null ids are skipped, so the list read as 1, null, 2 is written as [1,2].
        if (userId != null) jsonGenerator.writeNumber(userId);
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
