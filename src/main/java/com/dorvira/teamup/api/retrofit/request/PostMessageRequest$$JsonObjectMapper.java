/*
 * Reads and writes PostMessageRequest JSON. "content" is a string, "tagfeeds" a list of longs, and
 * "extras" is handed to an ExtrasConverter. parse needs an object at the current or next token and
 * sends each field through parseField. serialize leaves out a null content or tag list, and it
 * always calls the converter for extras.
 */
package com.dorvira.teamup.api.retrofit.request;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ExtrasConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class PostMessageRequest$$JsonObjectMapper extends JsonMapper<PostMessageRequest> {
  /**
   * A single converter instance is shared by parse and serialize for the "extras" value.
   */
  public static final ExtrasConverter COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_EXTRASCONVERTER = new ExtrasConverter();

  @Override
  public PostMessageRequest parse(JsonParser jsonParser) throws IOException {
    PostMessageRequest instance = new PostMessageRequest();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // If the root is not an object, the value is skipped and parse returns null.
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
  public void parseField(PostMessageRequest instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("content".equals(fieldName)) {
      // A JSON null, or any non-string value that cannot be read as text, gives null content.
      instance.content = jsonParser.getValueAsString(null);
    } else if ("extras".equals(fieldName)) {
      // The converter reads the value at the current token. parse then calls skipChildren, which
      // skips any nested part the converter left unread.
      instance.extras = COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_EXTRASCONVERTER.parse(jsonParser);
    } else if ("tagfeeds".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Long> list = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A JSON null inside "tagfeeds" is stored as a null element rather than 0.
          list.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong());
        }
        instance.tagFeedIds = list;
      } else {
        instance.tagFeedIds = null;
      }
    }
  }

  @Override
  public void serialize(PostMessageRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    String value = object.content;
    // A null content writes no "content" key, so the server never receives "content":null.
    if (value != null) {
      jsonGenerator.writeFieldName("content");
      jsonGenerator.writeString(value);
    }
    // The extras value is handed to the converter even when it is null. Whether a key is written
    // then depends on the converter.
    COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_EXTRASCONVERTER.serialize(object.extras, "extras", true, jsonGenerator);
    List<Long> lslist = object.tagFeedIds;
    if (lslist != null) { Iterator<Long> iterator = StringBuilders.writeArrayFieldStart(jsonGenerator, "tagfeeds", lslist); 
      while (iterator.hasNext()) {
        Long lslistItem = iterator.next();
        // Null tag ids are dropped, so a list of 3, null, 4 is sent as [3,4].
        if (lslistItem != null) {
          jsonGenerator.writeNumber(lslistItem);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
