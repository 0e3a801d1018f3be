/*
 * Converts Chats to and from JSON through LoganSquare using Jackson's streaming parser and
 * generator. parse walks a single JSON object and hands each field to parseField. parseField reads
 * only a msgs array, turning it into a list of ChatInfo with the shared ChatInfo mapper. serialize
 * writes that list back under msgs.
 */
package com.dorvira.teamup.ui.chat;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.ChatInfo;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class Chats$$JsonObjectMapper extends JsonMapper<Chats> {
  /**
   * Looked up once when the class loads and reused for every element parsed or written.
   */
  public static final JsonMapper<ChatInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_CHATINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ChatInfo.class);

  @Override
  public Chats parse(JsonParser jsonParser) throws IOException {
    Chats chats = new Chats();
    // A fresh parser has no current token yet, so it is advanced once. If the value is not an
    // object, it is skipped and null is returned.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String s = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(chats, s, jsonParser);
      // Skips the rest of any value parseField left unread, such as an unknown field's object or
      // array, so the loop lands on the next field name.
      jsonParser.skipChildren();
    }
    return chats;
  }

  @Override
  public void parseField(Chats instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("msgs".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<ChatInfo> collection0 = new java.util.ArrayList<ChatInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ChatInfo result0 = COM_DORVIRA_TEAMUP_DATA_MODEL_CHATINFO__JSONOBJECTMAPPER.parse(jsonParser);
          collection0.add(result0);
        }
        instance.messages = collection0;
      } else {
        // Any non-array value for msgs, JSON null included, leaves messages null rather than
        // empty.
        instance.messages = null;
      }
    }
  }

  @Override
  public void serialize(Chats object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
        List<ChatInfo> lslocalmessages = object.getMessages();
        // A null list omits msgs entirely. Null elements are skipped, so [a, null, b] is written
        // as a two-element array.
        if (lslocalmessages != null) {
          Iterator<ChatInfo> localmessagesIterator0 = StringBuilders.beginArrayField(jsonGenerator, "msgs", lslocalmessages);
          for (; localmessagesIterator0.hasNext();) {
              ChatInfo lslocalmessagesValue = localmessagesIterator0.next();
              if (lslocalmessagesValue != null) {
                  COM_DORVIRA_TEAMUP_DATA_MODEL_CHATINFO__JSONOBJECTMAPPER.serialize(lslocalmessagesValue, jsonGenerator, true);
              }
          }
          jsonGenerator.writeEndArray();
        }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
