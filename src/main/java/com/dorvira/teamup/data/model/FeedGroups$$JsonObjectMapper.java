/*
 * Reads and writes a FeedGroups object whose one key, "feedgroups", holds an array of feed group
 * objects. parseField collects the array into an ArrayList and delegates each element to the
 * FeedGroupInfo mapper. serialize reads the list through getFeedGroups and delegates each non-null
 * entry back to that mapper.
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

public final class FeedGroups$$JsonObjectMapper extends JsonMapper<FeedGroups> {
  /**
   * Resolved once at class load and reused for every element.
   */
  public static final JsonMapper<FeedGroupInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDGROUPINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FeedGroupInfo.class);

  @Override
  public FeedGroups parse(JsonParser jsonParser) throws IOException {
    FeedGroups object = new FeedGroups();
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
      parseField(object, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(FeedGroups object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("feedgroups".equals(fieldName)) {
      // A JSON null or any value that is not an array sets feedGroups to null. An empty array
      // gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FeedGroupInfo> collection1 = new ArrayList<FeedGroupInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          FeedGroupInfo item1;
          // An element that is not an object makes the nested parse return null, and that null is
          // still added, so the list can contain null entries.
          item1 = COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDGROUPINFO__JSONOBJECTMAPPER.parse(jsonParser);

          collection1.add(item1);
        }
        object.feedGroups = collection1;
      } else {
        object.feedGroups = null;
      }
    }
  }

  @Override
  public void serialize(FeedGroups object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // getFeedGroups returns the field itself. A null list omits the "feedgroups" key entirely.
    List<FeedGroupInfo> lfeedGroups = object.getFeedGroups();
    if (lfeedGroups != null) {
      // opens the "feedgroups" array field and returns an iterator over its items
      Iterator<FeedGroupInfo> iterator1 = StringBuilders.beginArrayField(jsonGenerator, "feedgroups", lfeedGroups);
      while (iterator1.hasNext()) {
        FeedGroupInfo item1 = iterator1.next();

        // Null entries are skipped, so the written array can be shorter than the list: three
        // entries with one null produce two objects.
        if (item1 != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDGROUPINFO__JSONOBJECTMAPPER.serialize(item1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
