/*
 * Maps a JSON object with one optional "msg" number to and from PostMessageResponse.messageId.
 * parse steps through the keys and lets parseField pick out "msg"; serialize writes it only when
 * it is set.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class PostMessageResponse$$JsonObjectMapper extends JsonMapper<PostMessageResponse> {
  @Override
  public PostMessageResponse parse(JsonParser jsonParser) throws IOException {
    PostMessageResponse instance = new PostMessageResponse();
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
  public void parseField(PostMessageResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("msg".equals(fieldName)) {
      // JSON null gives a null messageId, and a missing key also leaves it null; getLongValue
      // throws on a non-numeric token such as a quoted string.
      instance.messageId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getLongValue();
    }
  }

  @Override
  public void serialize(PostMessageResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    java.lang.Long lmessageId = object.messageId;
    // With a null messageId and writeStartAndEnd true, the output is just {}.
    if (lmessageId != null) {
      jsonGenerator.writeFieldName("msg");
      jsonGenerator.writeNumber(lmessageId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
