/*
 * Converts between JSON objects and BotButtonV2 using the Jackson streaming API. parse walks the
 * object's fields and passes each value to parseField, which copies the five string fields by
 * their JSON names. serialize writes the same fields back under those names. parse expects the
 * parser to be at or just before the object start, and it leaves the parser on the object's
 * closing token, so other mappers can call it for nested values.
 */
package com.dorvira.teamup.data.model.extra.v2;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class BotButtonV2$$JsonObjectMapper extends JsonMapper<BotButtonV2> {
  @Override
  public BotButtonV2 parse(JsonParser jsonParser) throws IOException {
    BotButtonV2 instance = new BotButtonV2();
    // A fresh parser has no current token yet, so it is advanced once. A parser already sitting on
    // the value, as when called for an array element, is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or any other non-object value yields null instead of a button. For an array,
    // skipChildren steps over it so the caller's parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any object or array value that parseField left unread, such as an unknown field
      // holding nested data. After a scalar it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(BotButtonV2 instance, String fieldName, JsonParser jsonParser)
      throws IOException {
    if ("button_text".equals(fieldName)) {
      // getValueAsString returns null for a JSON null or a nested value, and the text form for
      // numbers or booleans, so 5 becomes "5".
      instance.buttonText = jsonParser.getValueAsString(null);
    }
    else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString(null);
    }
    else if ("response_text".equals(fieldName)) {
      instance.responseText = jsonParser.getValueAsString(null);
    }
    else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    }
    else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(BotButtonV2 object, JsonGenerator jsonGenerator, boolean writeStartAndEnd)
      throws IOException {
    // With writeStartAndEnd false, only the fields are written, so a caller can add them to an
    // object it has already opened. Null fields are left out, so parsing the output gives back the
    // same nulls.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.buttonText != null) {
      jsonGenerator.writeFieldName("button_text");
      jsonGenerator.writeString(object.buttonText);
    }
    if (object.id != null) {
      jsonGenerator.writeFieldName("id");
      jsonGenerator.writeString(object.id);
    }
    if (object.responseText != null) {
      jsonGenerator.writeFieldName("response_text");
      jsonGenerator.writeString(object.responseText);
    }
    if (object.type != null) {
      jsonGenerator.writeFieldName("type");
      jsonGenerator.writeString(object.type);
    }
    if (object.url != null) {
      jsonGenerator.writeFieldName("url");
      jsonGenerator.writeString(object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
