/*
 * Maps Notis to and from JSON and hands each array element to the NewsInfo mapper. parse reads one
 * object and passes each key to parseField, which acts only on "notis". serialize writes that list
 * back as an array, wrapped in its own object only when writeStartAndEnd is true.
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

public final class Notis$$JsonObjectMapper extends JsonMapper<Notis> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call.
   */
  public static final JsonMapper<NewsInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_NEWSINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(NewsInfo.class);

  @Override
  public Notis parse(JsonParser jsonParser) throws IOException {
    Notis notis = new Notis();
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
      parseField(notis, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return notis;
  }

  @Override
  public void parseField(Notis notis, String fieldName, JsonParser jsonParser) throws IOException {
    if ("notis".equals(fieldName)) {
      // A JSON null or any non-array value stores null rather than an empty list, while [] gives
      // an empty ArrayList.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<NewsInfo> collection1 = new ArrayList<NewsInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // The element parse returns null for non-object entries, so [{...}, 5] yields a two-item
          // list whose second item is null.
          collection1.add(COM_DORVIRA_TEAMUP_DATA_MODEL_NEWSINFO__JSONOBJECTMAPPER.parse(jsonParser));
        }
        notis.notis = collection1;
      } else {
        notis.notis = null;
      }
    }
  }

  @Override
  public void serialize(Notis object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<NewsInfo> lNotis = object.getNotis();
    if (lNotis != null) {
      Iterator<NewsInfo> iterator1 = StringBuilders.startArrayField(jsonGenerator, "notis", lNotis);
      while (iterator1.hasNext()) {
        NewsInfo next = iterator1.next();
        // Null entries are dropped, so a list of three with one null writes a two-element array.
        if (next != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_NEWSINFO__JSONOBJECTMAPPER.serialize(next, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
