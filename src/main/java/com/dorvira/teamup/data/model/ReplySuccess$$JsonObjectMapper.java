/*
 * Maps ReplySuccess to and from JSON through its two public long fields, parent and reply, which
 * are read and written directly. Non-object input yields null, and unknown keys are passed over.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ReplySuccess$$JsonObjectMapper extends JsonMapper<ReplySuccess> {

  @Override
  public ReplySuccess parse(JsonParser jsonParser) throws IOException {
    ReplySuccess replySuccess = new ReplySuccess();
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
      parseField(replySuccess, fieldName, jsonParser);
      // Skips a nested object or array under an unrecognised key before moving on to the next key.
      jsonParser.skipChildren();
    }
    return replySuccess;
  }

  @Override
  public void parseField(ReplySuccess replySuccess, String fieldName, JsonParser jsonParser) throws IOException {
    if ("parent".equals(fieldName)) {
      // getValueAsLong also accepts numeric strings, so "42" stores 42, while a JSON null stores
      // 0.
      replySuccess.parent = jsonParser.getValueAsLong();
    } else if ("reply".equals(fieldName)) {
      replySuccess.reply = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(ReplySuccess object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Both keys are written every time, so a field that was never set comes out as 0.
    long lParent = object.parent;
    jsonGenerator.writeFieldName("parent");
    jsonGenerator.writeNumber(lParent);
    long lReply = object.reply;
    jsonGenerator.writeFieldName("reply");
    jsonGenerator.writeNumber(lReply);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
