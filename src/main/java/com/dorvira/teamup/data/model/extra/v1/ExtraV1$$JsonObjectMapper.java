/*
 * Reads and writes ExtraV1 as a JSON object with button arrays under "input_buttons" and
 * "msg_buttons", a "type" string and an int "version". parse walks the object and routes each key
 * through parseField. Array elements go to the BotButtonV1 mapper held in a static field, which
 * serialize also uses. The lists built here are ArrayLists, so ExtraV1's in-place removal and
 * truncation work on parsed data.
 */
package com.dorvira.teamup.data.model.extra.v1;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class ExtraV1$$JsonObjectMapper extends JsonMapper<ExtraV1> {
  /**
   * Looked up once and reused for every button element in both directions.
   */
  public static final JsonMapper<BotButtonV1> COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V1_BOTBUTTONV1__JSONOBJECTMAPPER = LoganSquare.mapperFor(BotButtonV1.class);

  @Override
  public ExtraV1 parse(JsonParser jsonParser) throws IOException {
    ExtraV1 instance = new ExtraV1();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Input that is not an object returns null after skipping any array contents.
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
  public void parseField(ExtraV1 instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("input_buttons".equals(fieldName)) {
      // Each loop step moves onto one element, and the nested parse consumes it. An element that
      // is not an object adds null, so [{...}, 5] gives a two-item list whose second item is null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<BotButtonV1> collection1 = new ArrayList<BotButtonV1>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V1_BOTBUTTONV1__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setInputButtons(collection1);
      } else {
        // Any value that is not an array, including JSON null, sets the list to null rather than
        // to an empty list.
        instance.setInputButtons(null);
      }
    } else if ("msg_buttons".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<BotButtonV1> collection1 = new ArrayList<BotButtonV1>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V1_BOTBUTTONV1__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setMsgButtons(collection1);
      } else {
        instance.setMsgButtons(null);
      }
    } else if ("type".equals(fieldName)) {
      // A JSON null or a nested value stores a null type.
      instance.setType(jsonParser.getValueAsString(null));
    } else if ("version".equals(fieldName)) {
      // An absent key keeps the default 1. A JSON null or a non-numeric value stores 0 because
      // getValueAsInt falls back to 0.
      instance.version = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(ExtraV1 object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<BotButtonV1> lista = object.getInputButtons();
    // A null list leaves the key out entirely.
    if (lista != null) {
      Iterator<BotButtonV1> iterator = StringBuilders.writeArrayStart(jsonGenerator, "input_buttons", lista);
      while (iterator.hasNext()) {
        BotButtonV1 _item = iterator.next();
        // Null items are not written, so [a, null, b] comes out as two objects and reads back as a
        // shorter list.
        if (_item != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V1_BOTBUTTONV1__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
        }
      }
      // Closes the button array after all non-null items are written.
      jsonGenerator.writeEndArray();
    }
    List<BotButtonV1> lista1 = object.getMsgButtons();
    if (lista1 != null) {
      Iterator<BotButtonV1> iterator = StringBuilders.writeArrayStart(jsonGenerator, "msg_buttons", lista1);
      while (iterator.hasNext()) {
        BotButtonV1 _item = iterator.next();
        if (_item != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V1_BOTBUTTONV1__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
        }
      }
      // Closes the msg_buttons array, mirroring the input_buttons block above.
      jsonGenerator.writeEndArray();
    }
    if (object.getType() != null) {
      jsonGenerator.writeFieldName("type");
      jsonGenerator.writeString(object.getType());
    }
    // version is always written, even when it holds 0.
    jsonGenerator.writeFieldName("version");
    jsonGenerator.writeNumber(object.getVersion());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
