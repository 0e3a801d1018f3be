/*
 * Reads and writes a JSON object whose "counts" key holds an array of ChatStatusInfo objects.
 * parse walks the keys and passes each value to parseField. Element reading and writing are
 * delegated to the ChatStatusInfo mapper, so the element format lives in that mapper.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.ChatStatusInfo;

import java.io.IOException;
import java.util.Iterator;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class MessageStatusResponse$$JsonObjectMapper extends JsonMapper<MessageStatusResponse> {
  /**
   * Looked up once when this class loads, then reused for every element in both parsing and
   * writing.
   */
  public static final JsonMapper<ChatStatusInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_CHATSTATUSINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ChatStatusInfo.class);

  @Override
  public MessageStatusResponse parse(JsonParser jsonParser) throws IOException {
    MessageStatusResponse instance = new MessageStatusResponse();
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
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(MessageStatusResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("counts".equals(fieldName)) {
      // Any non-array value, including JSON null or an object, sets counts to null rather than an
      // empty list; an empty array [] gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<ChatStatusInfo> collection = new java.util.ArrayList<ChatStatusInfo>();
        // Each pass advances to an element's first token, and the nested parse must leave the
        // parser on that element's last token so the loop sees the next element or END_ARRAY;
        // whatever it returns, null included, is added.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ChatStatusInfo coll = COM_DORVIRA_TEAMUP_DATA_MODEL_CHATSTATUSINFO__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(coll);
        }
        instance.counts = collection;
      } else {
        instance.counts = null;
      }
    }
  }

  @Override
  public void serialize(MessageStatusResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    java.util.List<ChatStatusInfo> lcounts = object.counts;
    // A null list leaves the "counts" key out entirely.
    if (lcounts != null) {
      Iterator<ChatStatusInfo> iterator = StringBuilders.writeArrayField(jsonGenerator,"counts",lcounts);
      while (iterator.hasNext()) {
        ChatStatusInfo _item = iterator.next();
        // Null elements are dropped, so a list [a, null, b] is written as a two-element array.
        if(_item != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_CHATSTATUSINFO__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
