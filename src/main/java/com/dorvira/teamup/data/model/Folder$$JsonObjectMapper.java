package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.ed2;
import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

/**
 * Reads and writes the id, name and parent keys of a Folder.
 */
public final class Folder$$JsonObjectMapper extends JsonMapper<Folder> {
  @Override
  public Folder parse(JsonParser jsonParser) throws IOException {
    Folder instance = new Folder();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }

    // Anything other than an object, such as a JSON null, yields null instead of a Folder.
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
  public void parseField(Folder instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      instance.setId(jsonParser.c(null));
    } else if ("name".equals(fieldName)) {
      instance.setName(jsonParser.c(null));
    } else if ("parent".equals(fieldName)) {
      instance.setParent(jsonParser.c(null));
    }
  }

  @Override
  public void serialize(Folder object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false only the fields are written, so the caller must already have
    // opened an object.
    if (writeStartAndEnd) {
      generator.o();
    }

    // Null fields are left out rather than written as JSON null. Parsing that output leaves them
    // null again.
    if (object.getId() != null) {
      String lvalue = object.getId();
      ((ed2) generator).b("id");
      ((ed2) generator).c(lvalue);
    }
    if (object.getName() != null) {
      String lvalue = object.getName();
      ((ed2) generator).b("name");
      ((ed2) generator).c(lvalue);
    }
    if (object.getParent() != null) {
      String lvalue = object.getParent();
      ((ed2) generator).b("parent");
      ((ed2) generator).c(lvalue);
    }

    if (writeStartAndEnd) {
      generator.l();
    }
  }
}
