package com.dorvira.teamup.api.request;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.StringBuilders;
import unnamed.rc2;

/**
 * Maps the name and users keys; any other key in the input is skipped.
 */
public final class PostRoomWithNameRequest$$JsonObjectMapper extends JsonMapper<PostRoomWithNameRequest> {

  @Override
  public PostRoomWithNameRequest parse(JsonParser jsonParser) throws IOException {
    PostRoomWithNameRequest instance = new PostRoomWithNameRequest();
    // Advance to the first token if parsing has not started yet
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    // Input that is not an object gives null, so callers must check for null.
    if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
      jsonParser.v();
      return null;
    }
    while (jsonParser.u() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.l();
      jsonParser.u();
      this.parseField(instance, fieldName, jsonParser);
      jsonParser.v();
    }
    return instance;
  }

  @Override
  public void parseField(PostRoomWithNameRequest instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("name".equals(fieldName)) {
      instance.name = jsonParser.c(null);
    } else if ("users".equals(fieldName)) {
      // Anything but an array, JSON null included, sets users to null rather than to an empty
      // list.
      if (((rc2) jsonParser).d == JsonToken.START_ARRAY) {
        ArrayList<Long> userList = new ArrayList<>();
        while (jsonParser.u() != JsonToken.END_ARRAY) {
          Long userId;
          // Null entries are kept, so [1,null,3] parses to three elements and serializes back as
          // [1,3].
          userId = (((rc2) jsonParser).d == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.t()));
          userList.add(userId);
        }
        instance.users = userList;
      } else {
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(PostRoomWithNameRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When this is false, the caller owns the enclosing object's start and end.
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }
    // The name key is written before users, and each is skipped when null.
    if (object.name != null) {
      jsonGenerator.b("name");
      jsonGenerator.c(object.name);
    }
    if (object.users != null) {
      Iterator<Long> iterator = StringBuilders.startArrayField(jsonGenerator, "users", object.users);
      while (iterator.hasNext()) {
        Long userId = iterator.next();
        if (userId != null) jsonGenerator.h(userId);
      }
      jsonGenerator.k();
    }
    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
