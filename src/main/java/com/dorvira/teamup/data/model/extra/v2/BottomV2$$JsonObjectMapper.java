/*
 * Converts BottomV2 to and from JSON using the Jackson streaming API. Each element of the buttons
 * array is handed to the BotButtonV2 mapper held in a static field. parse loops over the object's
 * fields and lets parseField fill id, type, range and buttons. serialize writes the non-null
 * fields back under the same names, with the list as a JSON array. Each nested call leaves the
 * parser on the closing token of the element it read, and the array loop relies on this to find
 * the next element.
 */
package com.dorvira.teamup.data.model.extra.v2;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.StringBuilders;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class BottomV2$$JsonObjectMapper extends JsonMapper<BottomV2> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call.
   */
  public static final JsonMapper<BotButtonV2> COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER = LoganSquare.mapperFor(BotButtonV2.class);

  @Override
  public BottomV2 parse(JsonParser jsonParser) throws IOException {
    BottomV2 instance = new BottomV2();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, including JSON null, gives a null BottomV2.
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
  public void parseField(BottomV2 instance, String fieldName, JsonParser jsonParser)
      throws IOException {
    if ("buttons".equals(fieldName)) {
      List<BotButtonV2> collection1;
      // A JSON null or any non-array value sets buttons to null instead of an empty list. An empty
      // array gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        collection1 = new ArrayList<BotButtonV2>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            // The element mapper returns null for a null element, and that null is still added, so
            // the list can hold null entries.
            BotButtonV2 item1 = COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER.parse(jsonParser);
            collection1.add(item1);
        }
        instance.buttons = collection1;
      } else {
        instance.buttons = null;
      }
    }
    else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsString(null);
    }
    else if ("range".equals(fieldName)) {
      // A JSON null keeps range null. Other values go through getValueAsBoolean, which reads
      // non-zero numbers and the string "true" as true and anything else as false, so 0 or "yes"
      // give false.
      instance.range = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Boolean.valueOf(jsonParser.getValueAsBoolean());
    }
    else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(BottomV2 object, JsonGenerator jsonGenerator, boolean writeStartAndEnd)
      throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<BotButtonV2> collection = object.buttons;
    if (collection != null) {
      // Writes the field name and array start, then iterates the list
      Iterator<BotButtonV2> iterator = StringBuilders.beginArrayField(jsonGenerator, "buttons", collection);
      while (iterator.hasNext()) {
        BotButtonV2 item = iterator.next();
        // Null entries are dropped from the output array, so a list of [a, null] is written as
        // just [a].
        if (item != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.id != null) {
      jsonGenerator.writeFieldName("id");
      jsonGenerator.writeString(object.id);
    }
    if (object.range != null) {
      // Unboxing is safe here only because of the null check above.
      boolean range = object.range;
      jsonGenerator.writeFieldName("range");
      jsonGenerator.writeBoolean(range);
    }
    if (object.type != null) {
      jsonGenerator.writeFieldName("type");
      jsonGenerator.writeString(object.type);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
