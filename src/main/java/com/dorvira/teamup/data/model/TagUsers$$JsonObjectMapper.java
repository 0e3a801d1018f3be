/*
 * Converts between TagUsers and JSON of the form {"users":[...]}, passing each array element to
 * the shared TagUserInfo mapper. parse steps through the object's keys and hands each value to
 * parseField, and serialize writes the list back. Keys other than "users" are skipped.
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

public final class TagUsers$$JsonObjectMapper extends JsonMapper<TagUsers> {
  /**
   * Looked up once when the class loads and reused for every nested user element.
   */
  public static final JsonMapper<TagUserInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_TAGUSERINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(TagUserInfo.class);

  @Override
  public TagUsers parse(JsonParser jsonParser) throws IOException {
    TagUsers instance = new TagUsers();
    // Advances a parser that has not read anything yet; one already on a token is left in place.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Null or any other non-object value is skipped and yields null rather than an empty TagUsers.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For unknown keys whose value is an object or array, skips to its closing token so the loop
      // sees the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TagUsers instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("users".equals(fieldName)) {
      // A null or non-array value sets users to null instead of an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<TagUserInfo> collection1 = new ArrayList<TagUserInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TagUserInfo instance1 = COM_DORVIRA_TEAMUP_DATA_MODEL_TAGUSERINFO__JSONOBJECTMAPPER.parse(jsonParser);
          // TagUserInfo's mapper returns null for a non-object element, and that null is still
          // added to the list.
          collection1.add(instance1);
        }
        instance.users = collection1;
      } else {
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(TagUsers object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<TagUserInfo> lslist = object.getUsers();
    // A null list writes no "users" key; null elements are skipped, so any nulls kept while
    // parsing vanish on the next write.
    if (lslist != null) {
      Iterator<TagUserInfo> lstIterator = StringBuilders.a(jsonGenerator, "users", lslist);
      while (lstIterator.hasNext()) {
        TagUserInfo next = lstIterator.next();
        if (next != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_TAGUSERINFO__JSONOBJECTMAPPER.serialize(next, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
