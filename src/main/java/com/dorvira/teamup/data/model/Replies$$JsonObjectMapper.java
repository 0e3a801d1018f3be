/*
 * Maps Replies to and from JSON and hands each element of the "replies" array to the FeedReplyInfo
 * mapper. parse reads the top object key by key through parseField, which acts only on "replies".
 * serialize writes the list as an array, wrapping it in an object only when writeStartAndEnd is
 * true.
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

public final class Replies$$JsonObjectMapper extends JsonMapper<Replies> {
  /**
   * Fetched once at class load and reused by every call for nested elements.
   */
  public static final JsonMapper<FeedReplyInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDREPLYINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FeedReplyInfo.class);

  @Override
  public Replies parse(JsonParser jsonParser) throws IOException {
    Replies replies = new Replies();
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
      parseField(replies, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return replies;
  }

  @Override
  public void parseField(Replies replies, String fieldName, JsonParser jsonParser) throws IOException {
    if ("replies".equals(fieldName)) {
      // Non-array values, including JSON null, set the list to null, while an empty array gives an
      // empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FeedReplyInfo> collection1 = new ArrayList<FeedReplyInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // The element parse returns null for non-object entries, and those are added as null
          // items.
          collection1.add(COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDREPLYINFO__JSONOBJECTMAPPER.parse(jsonParser));
        }
        replies.replies = collection1;
      } else {
        replies.replies = null;
      }
    }
  }

  @Override
  public void serialize(Replies object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null list leaves out the "replies" key altogether rather than writing null.
    List<FeedReplyInfo> lReplies = object.getReplies();
    if (lReplies != null) {
      Iterator<FeedReplyInfo> iterator1 = StringBuilders.startArrayField(jsonGenerator, "replies", lReplies);
      while (iterator1.hasNext()) {
        FeedReplyInfo next = iterator1.next();
        // Null items are skipped, so the written array can be shorter than the list.
        if (next != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDREPLYINFO__JSONOBJECTMAPPER.serialize(next, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
