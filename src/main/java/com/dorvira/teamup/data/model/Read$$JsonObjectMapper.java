package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

public final class Read$$JsonObjectMapper extends JsonMapper<Read> {

  @Override
  public Read parse(JsonParser jsonParser) throws IOException {
    Read read = new Read();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    // Input that is not a JSON object returns null rather than an empty Read.
    if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
      jsonParser.v();
      return null;
    }
    while (jsonParser.u() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.l();
      jsonParser.u();
      parseField(read, fieldName, jsonParser);
      jsonParser.v();
    }
    return read;
  }

  /**
   * Sets the public fields directly. Unknown keys are passed over, and missing ones stay 0.
   */
  @Override
  public void parseField(Read read, String fieldName, JsonParser jsonParser) throws IOException {
    if ("created".equals(fieldName)) {
      read.created = jsonParser.t();
    } else if ("user".equals(fieldName)) {
      read.user = jsonParser.t();
    }
  }

  /**
   * Both keys are always written, created before user, even when 0.
   */
  @Override
  public void serialize(Read object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }
    long lCreated = object.created;
    jsonGenerator.b("created");
    jsonGenerator.h(lCreated);
    long lUser = object.user;
    jsonGenerator.b("user");
    jsonGenerator.h(lUser);
    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
