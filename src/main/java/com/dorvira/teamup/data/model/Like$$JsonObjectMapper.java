package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

/**
 * Handles only the created and user keys. userInfo is neither read nor written, so a JSON round
 * trip drops it.
 */
public final class Like$$JsonObjectMapper extends JsonMapper<Like> {
  @Override
  public Like parse(JsonParser jsonParser) throws IOException {
    Like instance = new Like();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }

    // A non-object value yields null, so a list built from these results can hold null entries.
    if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
      jsonParser.v();
      return null;
    }

    while (jsonParser.u() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.l();
      jsonParser.u();
      parseField(instance, fieldName, jsonParser);
      jsonParser.v();
    }

    return instance;
  }

  @Override
  public void parseField(Like instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("created".equals(fieldName)) {
      instance.createdAt = jsonParser.t();
    } else if ("user".equals(fieldName)) {
      instance.userId = jsonParser.t();
    }
  }

  @Override
  public void serialize(Like object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.o();
    }

    // Both keys are always written, and a Like whose fields were never set writes 0 for each.
    generator.b("created");
    generator.h(object.createdAt);
    generator.b("user");
    generator.h(object.userId);

    if (writeStartAndEnd) {
      generator.l();
    }
  }
}
