/*
 * Maps FavoriteFeedGroups to and from a JSON object whose "feedgroups" key holds an array of
 * numbers. Parsing keeps JSON nulls as null entries. Serializing reads the list through
 * getFeedGroupIds and writes only non-null numbers, so [1, null, 3] parses to a three-item list
 * but is written back as [1, 3].
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class FavoriteFeedGroups$$JsonObjectMapper extends JsonMapper<FavoriteFeedGroups> {

  @Override
  public FavoriteFeedGroups parse(JsonParser jsonParser) throws IOException {
    FavoriteFeedGroups instance = new FavoriteFeedGroups();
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
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(FavoriteFeedGroups instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("feedgroups".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<Long> groupIds = new ArrayList<Long>();
  
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Non-null values go through getValueAsLong, so a value that cannot be read as a number
          // becomes 0 rather than failing.
          Long groupId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong());
          groupIds.add(groupId);
        }
        instance.feedGroupIds = groupIds;
      } else {
        instance.feedGroupIds = null;
      }
    }
  }

  @Override
  public void serialize(FavoriteFeedGroups object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<Long> lfeedGroupIds = object.getFeedGroupIds();
    // A null list omits the "feedgroups" key entirely.
    if (lfeedGroupIds != null) {
      Iterator<Long> iterator = StringBuilders.beginArrayField(jsonGenerator, "feedgroups", lfeedGroupIds);

      while (iterator.hasNext()) {
        Long element = iterator.next();
        if (element != null) {
          jsonGenerator.writeNumber(element);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
