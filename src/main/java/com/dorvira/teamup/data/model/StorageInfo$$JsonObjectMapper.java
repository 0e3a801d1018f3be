/*
 * Converts StorageInfo to and from a flat JSON object of seven size numbers. parse matches each
 * key to a setter, ignores the rest and gives null for non-object input. serialize writes all
 * seven keys every time from the getters, so the output always carries the full set, with 0 for
 * any key that was absent on input.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

/**
 * Converts between JSON and {@link StorageInfo} using LoganSquare.
 */
public final class StorageInfo$$JsonObjectMapper extends JsonMapper<StorageInfo> {

  @Override
  public StorageInfo parse(JsonParser jsonParser) throws IOException {
    StorageInfo instance = new StorageInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or any other non-object value is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested values under keys this mapper does not know, so the loop stays on field
      // names.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(StorageInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("chatsize".equals(fieldName)) {
      // A null or non-numeric value is stored as 0.
      instance.setChatSize(jsonParser.getValueAsLong());
    } else if ("feedsize".equals(fieldName)) {
      instance.setFeedSize(jsonParser.getValueAsLong());
    } else if ("imagesize".equals(fieldName)) {
      instance.setImageSize(jsonParser.getValueAsLong());
    } else if ("stashsize".equals(fieldName)) {
      instance.setStashSize(jsonParser.getValueAsLong());
    } else if ("trashsize".equals(fieldName)) {
      instance.setTrashSize(jsonParser.getValueAsLong());
    } else if ("usesize".equals(fieldName)) {
      instance.setUseSize(jsonParser.getValueAsLong());
    } else if ("videoSize".equals(fieldName)) {
      instance.setVideoSize(jsonParser.getValueAsLong());
    }
  }

  @Override
  public void serialize(StorageInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, the caller opens and closes the enclosing object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    long chatSize = object.getChatSize();
    jsonGenerator.writeFieldName("chatsize");
    jsonGenerator.writeNumber(chatSize);
    long feedSize = object.getFeedSize();
    jsonGenerator.writeFieldName("feedsize");
    jsonGenerator.writeNumber(feedSize);
    long imageSize = object.getImageSize();
    jsonGenerator.writeFieldName("imagesize");
    jsonGenerator.writeNumber(imageSize);
    long stashSize = object.getStashSize();
    jsonGenerator.writeFieldName("stashsize");
    jsonGenerator.writeNumber(stashSize);
    long trashSize = object.getTrashSize();
    jsonGenerator.writeFieldName("trashsize");
    jsonGenerator.writeNumber(trashSize);
    long useSize = object.getUseSize();
    jsonGenerator.writeFieldName("usesize");
    jsonGenerator.writeNumber(useSize);
    long videoSize = object.getVideoSize();
    jsonGenerator.writeFieldName("videoSize");
    jsonGenerator.writeNumber(videoSize);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
