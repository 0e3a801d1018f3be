/*
 * Converts between TagFeeds and JSON of the form {"feeds":[...]}, handing each array element to
 * the TagFeedInfo mapper in both directions. parse walks the object's keys and delegates each
 * value to parseField, and serialize writes the list back. Keys other than "feeds" are read past
 * and ignored.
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

public final class TagFeeds$$JsonObjectMapper extends JsonMapper<TagFeeds> {
  public static final JsonMapper<TagFeedInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_TAGFEEDINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(TagFeedInfo.class);

  @Override
  public TagFeeds parse(JsonParser jsonParser) throws IOException {
    TagFeeds instance = new TagFeeds();
    // A fresh parser has no current token yet, so it is advanced once; a parser already positioned
    // by an outer mapper is used as is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, such as null or an array, is skipped whole and yields null instead of
    // an empty TagFeeds.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField the parser sits on the value's last token; for an unknown key holding an
      // object or array this jumps to its end, so the loop resumes at the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TagFeeds instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("feeds".equals(fieldName)) {
      // A JSON null or any other non-array value sets feeds to null rather than to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<TagFeedInfo> collection1 = new ArrayList<TagFeedInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TagFeedInfo instance1 = COM_DORVIRA_TEAMUP_DATA_MODEL_TAGFEEDINFO__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(instance1);
        }
        instance.feeds = collection1;
      } else {
        instance.feeds = null;
      }
    }
  }

  @Override
  public void serialize(TagFeeds object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<TagFeedInfo> lslist = object.getFeeds();
    // A null list writes no "feeds" key at all, and null elements are skipped, so a list read with
    // null entries is written back shorter.
    if (lslist != null) {
      Iterator<TagFeedInfo> lstIterator = StringBuilders.a(jsonGenerator, "feeds", lslist);
      while (lstIterator.hasNext()) {
        TagFeedInfo next = lstIterator.next();
        if (next != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_TAGFEEDINFO__JSONOBJECTMAPPER.serialize(next, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
