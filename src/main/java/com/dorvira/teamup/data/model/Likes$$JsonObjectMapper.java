/*
 * Reads and writes Likes as a JSON object with an integer "cnt", an array "users" of Like objects
 * and an integer "liked". parseField handles the array by handing each element to the Like mapper,
 * and serialize hands each list entry back to that mapper. Keys other than these three are
 * skipped.
 */
package com.dorvira.teamup.data.model;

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

public final class Likes$$JsonObjectMapper extends JsonMapper<Likes> {
  /**
   * The Like mapper is looked up once when this class loads and is reused for every list element
   * in both directions.
   */
  public static final JsonMapper<Like> COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Like.class);

  @Override
  public Likes parse(JsonParser jsonParser) throws IOException {
    Likes instance = new Likes();
    // A parser with no current token is advanced onto the first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }

    // Anything other than an object yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested content left unread by parseField, for example an object under an unknown
      // key.
      jsonParser.skipChildren();
    }

    return instance;
  }

  @Override
  public void parseField(Likes instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cnt".equals(fieldName)) {
      instance.count = jsonParser.getValueAsInt();
    } else if ("users".equals(fieldName)) {
      // A "users" array builds a new list. Any other value, including JSON null, sets userList to
      // null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Like> collection = new ArrayList<Like>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // The Like mapper returns null for a non-object element, so [null, {...}] yields a
          // two-entry list whose first entry is null.
          collection.add(COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.userList = collection;
      } else {
        instance.userList = null;
      }
    } else if ("liked".equals(fieldName)) {
      instance.likedState = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Likes object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.writeStartObject();
    }

    generator.writeFieldName("cnt");
    generator.writeNumber(object.count);

    // A null list omits the "users" key entirely.
    List<Like> lvalue = object.userList;
    if (lvalue != null) {
      Iterator<Like> iterator = StringBuilders.startArrayField(generator, "users", lvalue);
      while (iterator.hasNext()) {
        Like _item = iterator.next();
        // Null entries are skipped, so a list of three with one null writes an array of two.
        if (_item != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER.serialize(_item, generator, true);
        }
      }
      generator.writeEndArray();
    }

    // "liked" is always written, after the optional array.
    generator.writeFieldName("liked");
    generator.writeNumber(object.likedState);

    if (writeStartAndEnd) {
      generator.writeEndObject();
    }
  }
}
