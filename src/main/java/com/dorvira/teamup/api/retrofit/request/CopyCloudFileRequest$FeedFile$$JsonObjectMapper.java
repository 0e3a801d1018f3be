/*
 * Converts CopyCloudFileRequest.FeedFile to and from JSON with the keys "feed", "ids" and "reply".
 * parse needs an object at the current or next token and passes each field to parseField.
 * serialize always writes both numbers and writes "ids" only when the list is non-null.
 */
package com.dorvira.teamup.api.retrofit.request;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class CopyCloudFileRequest$FeedFile$$JsonObjectMapper extends JsonMapper<CopyCloudFileRequest.FeedFile> {
  @Override
  public CopyCloudFileRequest.FeedFile parse(JsonParser jsonParser) throws IOException {
    CopyCloudFileRequest.FeedFile instance = new CopyCloudFileRequest.FeedFile();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as a null entry inside a "feeds" array, is skipped and gives null.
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
  public void parseField(CopyCloudFileRequest.FeedFile instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("feed".equals(fieldName)) {
      // getValueAsLong returns 0 for null or non-numeric values, so "feed":null leaves feedId at
      // 0. A numeric string such as "12" becomes 12.
      instance.feedId = jsonParser.getValueAsLong();
    } else if ("ids".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> list = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(jsonParser.getValueAsString(null));
        }
        instance.fileIds = list;
      } else {
        instance.fileIds = null;
      }
    } else if ("reply".equals(fieldName)) {
      instance.replyId = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(CopyCloudFileRequest.FeedFile object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // feedId is a primitive, so "feed" is always written, even when it was never set and holds 0.
    long value = object.feedId;
    jsonGenerator.writeFieldName("feed");
    jsonGenerator.writeNumber(value);
    List<String> lslist = object.fileIds;
    // A null list writes no "ids" key. Null strings inside the list are dropped from the array.
    if (lslist != null) { Iterator<String> iterator = StringBuilders.writeArrayFieldStart(jsonGenerator, "ids", lslist); 
      while (iterator.hasNext()) {
        String lslistItem = iterator.next();
        if (lslistItem != null) {
          jsonGenerator.writeString(lslistItem);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // "reply" is always written as well, so a FeedFile without a reply sends "reply":0.
    long value2 = object.replyId;
    jsonGenerator.writeFieldName("reply");
    jsonGenerator.writeNumber(value2);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
