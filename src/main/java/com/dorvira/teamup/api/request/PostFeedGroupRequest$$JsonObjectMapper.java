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
 * Maps the keys invite, coverimage, name and users. Keys not listed in parseField are skipped.
 */
public final class PostFeedGroupRequest$$JsonObjectMapper extends JsonMapper<PostFeedGroupRequest> {

  @Override
  public PostFeedGroupRequest parse(JsonParser jsonParser) throws IOException {
    // This is built with the no-arg constructor, so the empty-string rule for the cover image does
    // not apply. For example, "coverimage":"" stays "" and is written back out as "".
    PostFeedGroupRequest instance = new PostFeedGroupRequest();
    // Advance to the first token if parsing has not started yet
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    // Input that is not an object gives null, not an empty request, so callers must handle null.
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
  public void parseField(PostFeedGroupRequest instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("invite".equals(fieldName)) {
      // A JSON null leaves inviteOption null, and serialize then omits the invite key.
      instance.inviteOption = (((rc2) jsonParser).d != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.s()) : null);
    } else if ("coverimage".equals(fieldName)) {
      instance.coverImage = jsonParser.c(null);
    } else if ("name".equals(fieldName)) {
      instance.groupName = jsonParser.c(null);
    } else if ("users".equals(fieldName)) {
      // Anything but an array, JSON null included, sets users to null rather than to an empty
      // list.
      if (((rc2) jsonParser).d == JsonToken.START_ARRAY) {
        ArrayList<Long> userList = new ArrayList<>();
        while (jsonParser.u() != JsonToken.END_ARRAY) {
          Long userId;
          // Null entries are kept, so [1,null,3] parses to three elements. Serialize writes the
          // same list back as [1,3].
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
  public void serialize(PostFeedGroupRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When this is false, the caller has already opened the enclosing object and must close it.
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }
    if (object.inviteOption != null) {
      // Unboxing relies on the null check above; without it a null value would throw
      // NullPointerException.
      int valueConverted = object.inviteOption;
      jsonGenerator.b("invite");
      jsonGenerator.b(valueConverted);
    }
    if (object.coverImage != null) {
      jsonGenerator.b("coverimage");
      jsonGenerator.c(object.coverImage);
    }
    if (object.groupName != null) {
      jsonGenerator.b("name");
      jsonGenerator.c(object.groupName);
    }
    if (object.users != null) {
      // An empty list still writes the users key, with an empty array.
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
