/*
 * Maps ExtraForParsing to and from JSON, delegating each nested bottom and button object to the
 * mapper registered for its class. parse walks the object's fields and routes each value to
 * parseField. parseField matches the key and either reads a scalar or loops over an array, calling
 * the nested mapper once per element. serialize writes the present fields in alphabetical key
 * order, always ending with "version". Null lists and null elements are left out of the output.
 */
package com.dorvira.teamup.data.model.extra;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.extra.v1.BotButtonV1;
import com.dorvira.teamup.data.model.extra.v2.BotButtonV2;
import com.dorvira.teamup.data.model.extra.v2.BottomV2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class ExtraForParsing$$JsonObjectMapper extends JsonMapper<ExtraForParsing> {
  /**
   * The nested mappers are looked up once when this class loads and are shared by parsing and
   * serialization. LoganSquare must therefore already be able to supply mappers for these three
   * classes.
   */
  public static final JsonMapper<BotButtonV1> COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V1_BOTBUTTONV1__JSONOBJECTMAPPER = LoganSquare.mapperFor(BotButtonV1.class);
  public static final JsonMapper<BottomV2> COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTTOMV2__JSONOBJECTMAPPER = LoganSquare.mapperFor(BottomV2.class);
  public static final JsonMapper<BotButtonV2> COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER = LoganSquare.mapperFor(BotButtonV2.class);

  @Override
  public ExtraForParsing parse(JsonParser jsonParser) throws IOException {
    ExtraForParsing instance = new ExtraForParsing();

    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }

    // Input that is not an object is skipped entirely and returns null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // This skips any nested value that parseField left unread, such as an object under an
      // unrecognised key, so the next iteration starts at a field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void serialize(ExtraForParsing object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.bottom != null) {
      jsonGenerator.writeFieldName("bottom");
      // true makes the nested mapper write its own braces, because here the bottom object is a
      // field value and not inlined fields.
      COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTTOMV2__JSONOBJECTMAPPER.serialize(object.bottom, jsonGenerator, true);
    }

    List<BotButtonV1> list = object.inputButtons;
    if (list != null) {
      // "input_buttons" and "msg_buttons" hold V1 buttons, while "message_buttons" and
      // "scroll_buttons" hold V2 buttons. Each list is written with the mapper matching its
      // element type.
      Iterator<BotButtonV1> listItem = StringBuilders.startArrayField(jsonGenerator, "input_buttons", list);
      while (listItem.hasNext()) {
        BotButtonV1 nextItem = listItem.next();
        // Null elements are skipped, so a list of three with one null is written as a two-element
        // array.
        if (nextItem != null) COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V1_BOTBUTTONV1__JSONOBJECTMAPPER.serialize(nextItem, jsonGenerator, true);
      }
      // Closes the array for this field before the next field is written.
      jsonGenerator.writeEndArray();
    }

    List<BotButtonV2> list2 = object.messageButtons;
    if (list2 != null) {
      Iterator<BotButtonV2> listItem2 = StringBuilders.startArrayField(jsonGenerator, "message_buttons", list2);
      while (listItem2.hasNext()) {
        BotButtonV2 nextItem2 = listItem2.next();
        if (nextItem2 != null) COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER.serialize(nextItem2, jsonGenerator, true);
      }
      jsonGenerator.writeEndArray();
    }

    List<BotButtonV1> list3 = object.msgButtons;
    if (list3 != null) {
      Iterator<BotButtonV1> listItem3 = StringBuilders.startArrayField(jsonGenerator, "msg_buttons", list3);
      while (listItem3.hasNext()) {
        BotButtonV1 nextItem3 = listItem3.next();
        if (nextItem3 != null) COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V1_BOTBUTTONV1__JSONOBJECTMAPPER.serialize(nextItem3, jsonGenerator, true);
      }
      jsonGenerator.writeEndArray();
    }

    List<BotButtonV2> list4 = object.scrollButtons;
    if (list4 != null) {
      Iterator<BotButtonV2> listItem4 = StringBuilders.startArrayField(jsonGenerator, "scroll_buttons", list4);
      while (listItem4.hasNext()) {
        BotButtonV2 nextItem4 = listItem4.next();
        if (nextItem4 != null) COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER.serialize(nextItem4, jsonGenerator, true);
      }
      jsonGenerator.writeEndArray();
    }

    String value = object.type;
    if (value != null) {
      jsonGenerator.writeFieldName("type");
      jsonGenerator.writeString(value);
    }

    jsonGenerator.writeFieldName("version");
    // version is a primitive int, so it is always present in the output, as 0 when unset.
    jsonGenerator.writeNumber(object.version);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public void parseField(ExtraForParsing instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("bottom".equals(fieldName)) {
      // The bottom mapper is given the parser positioned on the value, and its result is stored as
      // is.
      instance.bottom = COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTTOMV2__JSONOBJECTMAPPER.parse(jsonParser);

    } else if ("input_buttons".equals(fieldName)) {
      // A non-array value, for example null, leaves the list null rather than empty. An empty JSON
      // array gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<BotButtonV1> list = new ArrayList<BotButtonV1>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element is parsed starting from its first token. The loop ends when the parser
          // reaches the array's closing bracket.
          list.add(COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V1_BOTBUTTONV1__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.inputButtons = list;
      } else {
        instance.inputButtons = null;
      }

    } else if ("message_buttons".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<BotButtonV2> list2 = new ArrayList<BotButtonV2>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list2.add(COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.messageButtons = list2;
      } else {
        instance.messageButtons = null;
      }

    } else if ("msg_buttons".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<BotButtonV1> list = new ArrayList<BotButtonV1>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V1_BOTBUTTONV1__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.msgButtons = list;
      } else {
        instance.msgButtons = null;
      }

    } else if ("scroll_buttons".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<BotButtonV2> list2 = new ArrayList<BotButtonV2>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list2.add(COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.scrollButtons = list2;
      } else {
        instance.scrollButtons = null;
      }

    } else if ("type".equals(fieldName)) {
      // getValueAsString(null) yields null for tokens that cannot be shown as text, such as an
      // object.
      instance.type = jsonParser.getValueAsString(null);

    } else if ("version".equals(fieldName)) {
      // Non-numeric or missing values convert to 0 through Jackson's getValueAsInt.
      instance.version = jsonParser.getValueAsInt();
    }
  }
}
