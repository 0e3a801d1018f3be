/*
 * Converts ExtraV2 to and from JSON using the Jackson streaming API, and sits at the top of the
 * nested structure. The bottom object goes to the BottomV2 mapper, and each element of the
 * message_buttons and scroll_buttons arrays goes to the BotButtonV2 mapper; both mappers are held
 * in static fields. parse reads field names in a loop and delegates each value to parseField,
 * while serialize writes every non-null field under the same JSON name. The nested parsers leave
 * the parser on each element's closing token, so the loops continue from the right place.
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

public final class ExtraV2$$JsonObjectMapper extends JsonMapper<ExtraV2> {
  /**
   * Both mappers are looked up once at class load and reused for every object.
   */
  public static final JsonMapper<BottomV2> COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTTOMV2__JSONOBJECTMAPPER = LoganSquare.mapperFor(BottomV2.class);
  public static final JsonMapper<BotButtonV2> COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER = LoganSquare.mapperFor(BotButtonV2.class);

  @Override
  public ExtraV2 parse(JsonParser jsonParser) throws IOException {
    ExtraV2 instance = new ExtraV2();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Fields may arrive in any order and unknown names are ignored. The skipChildren after
    // parseField steps over their nested objects or arrays.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ExtraV2 instance, String fieldName, JsonParser jsonParser)
      throws IOException {
    if ("bottom".equals(fieldName)) {
      // A JSON null or any other non-object value makes the nested parse return null, so bottom
      // ends up null.
      instance.bottom = COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTTOMV2__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("message_buttons".equals(fieldName)) {
      List<BotButtonV2> collection2;
      // A non-array value such as JSON null leaves messageButtons null. Null elements inside the
      // array are kept as null entries, which ExtraV2.removeInvalidButtons later drops.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        collection2 = new ArrayList<BotButtonV2>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            BotButtonV2 item2 = COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER.parse(jsonParser);
            collection2.add(item2);
        }
        instance.messageButtons = collection2;
      } else {
        instance.messageButtons = null;
      }
    }
    else if ("response_id".equals(fieldName)) {
      instance.responseId = jsonParser.getValueAsString(null);
    }
    else if ("scroll_buttons".equals(fieldName)) {
      List<BotButtonV2> collection3;
      // Same rule as message_buttons: a non-array value leaves scrollButtons null, and null
      // elements are kept in the list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        collection3 = new ArrayList<BotButtonV2>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            BotButtonV2 item3 = COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER.parse(jsonParser);
            collection3.add(item3);
        }
        instance.scrollButtons = collection3;
      } else {
        instance.scrollButtons = null;
      }
    }
    else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ExtraV2 object, JsonGenerator jsonGenerator, boolean writeStartAndEnd)
      throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The bottom object is written with its own braces, because this mapper has only written its
    // field name.
    if (object.bottom != null) {
      jsonGenerator.writeFieldName("bottom");
      COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTTOMV2__JSONOBJECTMAPPER.serialize(object.bottom, jsonGenerator, true);
    }
    List<BotButtonV2> collection = object.messageButtons;
    if (collection != null) {
      // Writes the field name and array start, then iterates the list
      Iterator<BotButtonV2> iterator = StringBuilders.beginArrayField(jsonGenerator, "message_buttons", collection);
      while (iterator.hasNext()) {
        BotButtonV2 item = iterator.next();
        if (item != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.responseId != null) {
      jsonGenerator.writeFieldName("response_id");
      jsonGenerator.writeString(object.responseId);
    }
    List<BotButtonV2> collection1 = object.scrollButtons;
    if (collection1 != null) {
      // Same as message_buttons: null entries are skipped, and an empty list still writes an empty
      // array.
      Iterator<BotButtonV2> iterator1 = StringBuilders.beginArrayField(jsonGenerator, "scroll_buttons", collection1);
      while (iterator1.hasNext()) {
        BotButtonV2 item1 = iterator1.next();
        if (item1 != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_V2_BOTBUTTONV2__JSONOBJECTMAPPER.serialize(item1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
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
