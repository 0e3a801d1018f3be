/*
 * Reads and writes a FeedGroupUserInfoWrapper, a JSON object holding one "users" array of user
 * entries. parseField builds an ArrayList item by item and delegates each element to the
 * FeedGroupUserInfo mapper. serialize iterates the list and hands each non-null entry back to that
 * mapper.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class FeedGroupUserInfoWrapper$$JsonObjectMapper extends JsonMapper<FeedGroupUserInfoWrapper> {
  /**
   * Resolved once at class load and shared across calls.
   */
  public static final JsonMapper<FeedGroupUserInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDGROUPUSERINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FeedGroupUserInfo.class);

  @Override
  public FeedGroupUserInfoWrapper parse(JsonParser jsonParser) throws IOException {
    FeedGroupUserInfoWrapper object = new FeedGroupUserInfoWrapper();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(FeedGroupUserInfoWrapper object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("users".equals(fieldName)) {
      // Any value that is not an array, including JSON null, sets users to null rather than an
      // empty list. An empty array [] gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FeedGroupUserInfo> collection1 = new ArrayList<FeedGroupUserInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          FeedGroupUserInfo item1;
          // Each nextToken lands on an element's first token. An element that is not an object,
          // such as 5 or null, makes the nested parse return null, and that null is still added,
          // so the list can hold null entries.
          item1 = COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDGROUPUSERINFO__JSONOBJECTMAPPER.parse(jsonParser);

          collection1.add(item1);
        }
        object.users = collection1;
      } else {
        object.users = null;
      }
    }
  }

  @Override
  public void serialize(FeedGroupUserInfoWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<FeedGroupUserInfo> lusers = object.users;
    if (lusers != null) {
      // opens the "users" array field and returns an iterator over its items
      Iterator<FeedGroupUserInfo> iterator1 = StringBuilders.beginArrayField(jsonGenerator, "users", lusers);
      while (iterator1.hasNext()) {
        FeedGroupUserInfo item1 = iterator1.next();

        // Null entries are dropped on output. For example, a list [a, null, b] is written as a
        // two-element array and reads back as two items.
        if (item1 != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDGROUPUSERINFO__JSONOBJECTMAPPER.serialize(item1, jsonGenerator, true);
        }
      }
      // Closes the array that beginArrayField opened.
      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
