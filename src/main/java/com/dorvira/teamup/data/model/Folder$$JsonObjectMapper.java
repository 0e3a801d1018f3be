/*
 * Reads and writes Folder objects as JSON objects with the string fields id, name and parent,
 * using Jackson's streaming parser and generator. parse walks the object field by field and passes
 * each value to parseField, which copies the three known names into the Folder's setters and
 * ignores any other name. serialize writes the same names back and leaves out any that are null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Folder$$JsonObjectMapper extends JsonMapper<Folder> {
  @Override
  public Folder parse(JsonParser jsonParser) throws IOException {
    Folder instance = new Folder();
    // A parser that has not been advanced yet has no current token, so it is first moved onto the
    // first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }

    // Any value other than an object, such as a JSON null, yields null instead of a Folder.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps past a nested object or array value that parseField did not read, so the loop
      // resumes at the next field name.
      jsonParser.skipChildren();
    }

    return instance;
  }

  @Override
  public void parseField(Folder instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // getValueAsString(null) turns a JSON number into its text and gives null for a JSON null,
      // object or array.
      instance.setId(jsonParser.getValueAsString(null));
    } else if ("name".equals(fieldName)) {
      instance.setName(jsonParser.getValueAsString(null));
    } else if ("parent".equals(fieldName)) {
      instance.setParent(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(Folder object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }

    if (object.getId() != null) {
      String lvalue = object.getId();
      generator.writeFieldName("id");
      generator.writeString(lvalue);
    }
    if (object.getName() != null) {
      String lvalue = object.getName();
      generator.writeFieldName("name");
      generator.writeString(lvalue);
    }
    if (object.getParent() != null) {
      String lvalue = object.getParent();
      generator.writeFieldName("parent");
      generator.writeString(lvalue);
    }

    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
