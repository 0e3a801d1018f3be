/*
 * Reads and writes PostInviteFeedGroupRequest as a JSON object with one key, users, a list of user
 * ids. parse steps through the object's keys and passes each value to parseField, which handles
 * only users. serialize writes the users array only when the list is non-null and leaves out null
 * elements.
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

public final class PostInviteFeedGroupRequest$$JsonObjectMapper extends JsonMapper<PostInviteFeedGroupRequest> {

  @Override
  public PostInviteFeedGroupRequest parse(JsonParser jsonParser) throws IOException {
    PostInviteFeedGroupRequest instance = new PostInviteFeedGroupRequest();
    // Advance to the first token if parsing has not started yet
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object gives null, not an empty request.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      this.parseField(instance, fieldName, jsonParser);
      // Moves past an object or array held by a key other than users, so the loop resumes at the
      // next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PostInviteFeedGroupRequest instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("users".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> userList = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Long userId;
          // A JSON null element becomes a null entry. Other elements go through getValueAsLong, so
          // a list's length on read matches the array's.
          userId = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong()));
          userList.add(userId);
        }
        instance.users = userList;
      } else {
        // A users value that is null or not an array leaves the field null.
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(PostInviteFeedGroupRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.users != null) {
      Iterator<Long> iterator = StringBuilders.startArrayField(jsonGenerator, "users", object.users);
      while (iterator.hasNext()) {
        Long userId = iterator.next();
        // Null entries are skipped, so a list read as 3, null, 4 is written back as [3,4].
        if (userId != null) jsonGenerator.writeNumber(userId);
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
