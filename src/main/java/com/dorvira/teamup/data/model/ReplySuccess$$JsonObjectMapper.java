package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

/**
 * Maps ReplySuccess by assigning its public fields directly. Unknown keys are passed over.
 */
public final class ReplySuccess$$JsonObjectMapper extends JsonMapper<ReplySuccess> {

  @Override
  public ReplySuccess parse(JsonParser jsonParser) throws IOException {
    ReplySuccess replySuccess = new ReplySuccess();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    // Input that is not a JSON object returns null rather than an empty ReplySuccess.
    if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
      jsonParser.v();
      return null;
    }
    while (jsonParser.u() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.l();
      jsonParser.u();
      parseField(replySuccess, fieldName, jsonParser);
      jsonParser.v();
    }
    return replySuccess;
  }

  @Override
  public void parseField(ReplySuccess replySuccess, String fieldName, JsonParser jsonParser) throws IOException {
    if ("parent".equals(fieldName)) {
      replySuccess.parent = jsonParser.t();
    } else if ("reply".equals(fieldName)) {
      replySuccess.reply = jsonParser.t();
    }
  }

  /**
   * parent and reply are both always written, in that order, even when 0.
   */
  @Override
  public void serialize(ReplySuccess object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }
    long lParent = object.parent;
    jsonGenerator.b("parent");
    jsonGenerator.h(lParent);
    long lReply = object.reply;
    jsonGenerator.b("reply");
    jsonGenerator.h(lReply);
    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
