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
 * Maps the users key only; other keys in the input are skipped.
 */
public final class PostInviteFeedGroupRequest$$JsonObjectMapper extends JsonMapper<PostInviteFeedGroupRequest> {

  @Override
  public PostInviteFeedGroupRequest parse(JsonParser jsonParser) throws IOException {
    PostInviteFeedGroupRequest instance = new PostInviteFeedGroupRequest();
    // Advance to the first token if parsing has not started yet
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    // Input that is not an object gives null rather than an empty request.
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
  public void parseField(PostInviteFeedGroupRequest instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("users".equals(fieldName)) {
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
  public void serialize(PostInviteFeedGroupRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When this is false, the caller owns the enclosing object's start and end.
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }
    // A null list omits the key, and an empty list writes users as [].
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
