/*
 * Converts PostFeedGroupRequest to and from JSON with Jackson's streaming parser and generator,
 * using the keys invite, coverimage, name and users. parse walks the object one key at a time and
 * hands each value to parseField, which fills the matching field of a new instance and ignores any
 * other key. serialize writes only the fields that are non-null. Reading and writing differ for
 * users: null elements in the array are kept on read but dropped on write.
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

public final class PostFeedGroupRequest$$JsonObjectMapper extends JsonMapper<PostFeedGroupRequest> {

  @Override
  public PostFeedGroupRequest parse(JsonParser jsonParser) throws IOException {
    PostFeedGroupRequest instance = new PostFeedGroupRequest();
    // Advance to the first token if parsing has not started yet
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object returns null. skipChildren first moves past an array value, so
    // the parser is left just after it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Step from the key onto its value, so parseField sees the value token and not the name.
      jsonParser.nextToken();
      this.parseField(instance, fieldName, jsonParser);
      // A key that parseField ignores may hold an object or an array. skipChildren moves past it,
      // so the next nextToken lands on a key. After a scalar, or after the END_ARRAY the users
      // loop stops on, it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PostFeedGroupRequest instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("invite".equals(fieldName)) {
      // A JSON null leaves the field null. Any other token goes through getValueAsInt, which gives
      // 0 when the value cannot be read as an int, so "abc" becomes 0.
      instance.inviteOption = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null);
    } else if ("coverimage".equals(fieldName)) {
      instance.coverImage = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.groupName = jsonParser.getValueAsString(null);
    } else if ("users".equals(fieldName)) {
      // A users value that is null or not an array sets the field to null rather than failing.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> userList = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Long userId;
          userId = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong()));
          userList.add(userId);
        }
        instance.users = userList;
      } else {
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(PostFeedGroupRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When writeStartAndEnd is false, the fields are written into an object the caller has already
    // opened and will close.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.inviteOption != null) {
      int valueConverted = object.inviteOption;
      jsonGenerator.writeFieldName("invite");
      jsonGenerator.writeNumber(valueConverted);
    }
    if (object.coverImage != null) {
      jsonGenerator.writeFieldName("coverimage");
      jsonGenerator.writeString(object.coverImage);
    }
    if (object.groupName != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(object.groupName);
    }
    if (object.users != null) {
      Iterator<Long> iterator = StringBuilders.startArrayField(jsonGenerator, "users", object.users);
      while (iterator.hasNext()) {
        Long userId = iterator.next();
        // Null ids are not written, so a list holding 5, null and 7 goes out as [5,7].
        if (userId != null) jsonGenerator.writeNumber(userId);
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
