/*
 * Maps Extras to JSON, but Extras declares no JSON fields, so nothing is read or written. parse
 * returns an empty Extras for any JSON object and null for anything else. serialize writes at most
 * an empty object.
 */
package com.dorvira.teamup.data.model.extra;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Extras$$JsonObjectMapper extends JsonMapper<Extras> {
  @Override
  public Extras parse(JsonParser jsonParser) throws IOException {
    Extras instance = new Extras();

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
      // Every field value, nested or scalar, is skipped here, because parseField reads nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void serialize(Extras object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // With writeStartAndEnd true the output is {}, and with false nothing is written.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  /**
   * No keys are recognised, so extraV1 and extraV2 stay null after parsing.
   */
  @Override
  public void parseField(Extras instance, String fieldName, JsonParser jsonParser) throws IOException {
  }
}
