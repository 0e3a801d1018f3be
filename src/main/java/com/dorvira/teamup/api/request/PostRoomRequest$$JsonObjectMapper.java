/*
 * Maps PostRoomRequest to and from JSON, where the only key read or written is users, an array of
 * user ids. parse moves through the object's keys, lets parseField fill users, and skips the
 * values of all other keys. serialize writes the array only when users is non-null and leaves out
 * null elements.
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

public final class PostRoomRequest$$JsonObjectMapper extends JsonMapper<PostRoomRequest> {

  @Override
  public PostRoomRequest parse(JsonParser jsonParser) throws IOException {
    PostRoomRequest instance = new PostRoomRequest();
    // Advance to the first token if parsing has not started yet
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object returns null after skipChildren steps over an array value.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      this.parseField(instance, fieldName, jsonParser);
      // Skips the object or array value of an unhandled key, so the next nextToken lands on a key.
      // It has no effect after the users array.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PostRoomRequest instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("users".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> userList = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Long userId;
          // Nulls are kept as null entries, and other elements are read with getValueAsLong.
          userId = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong()));
          userList.add(userId);
        }
        instance.users = userList;
      } else {
        // A null or non-array users value leaves the list null.
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(PostRoomRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.users != null) {
      Iterator<Long> iterator = StringBuilders.startArrayField(jsonGenerator, "users", object.users);
      while (iterator.hasNext()) {
        Long userId = iterator.next();
        // Nulls are dropped on write, so the array written can be shorter than the list.
        if (userId != null) jsonGenerator.writeNumber(userId);
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
