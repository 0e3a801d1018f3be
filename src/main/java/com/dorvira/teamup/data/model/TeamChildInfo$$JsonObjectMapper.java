/*
 * Converts between TeamChildInfo and JSON holding two arrays, "department" and "users", parsing
 * each element through the shared DepartmentInfo and UserInfo mappers. parse walks the object's
 * keys and hands each value to parseField, and serialize writes both lists back. Each list is
 * written only when it is not null.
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

public final class TeamChildInfo$$JsonObjectMapper extends JsonMapper<TeamChildInfo> {
  /**
   * Both nested mappers are looked up once and reused for every element of their list.
   */
  public static final JsonMapper<UserInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserInfo.class);
  public static final JsonMapper<DepartmentInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(DepartmentInfo.class);

  @Override
  public TeamChildInfo parse(JsonParser jsonParser) throws IOException {
    TeamChildInfo instance = new TeamChildInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value is skipped and returns null, not an instance with empty lists.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips over any object or array under an unknown key so the next step reaches a key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TeamChildInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The JSON key is singular but fills departments; a null or non-array value replaces the
    // empty-list default with null, while a missing key keeps it.
    if ("department".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<DepartmentInfo> collection1 = new ArrayList<DepartmentInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          DepartmentInfo instance1 = COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(instance1);
        }
        instance.departments = collection1;
      } else {
        instance.departments = null;
      }
    } else if ("users".equals(fieldName)) {
      // Same rule as departments: a null or non-array value sets users to null instead of leaving
      // the empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<UserInfo> collection1 = new ArrayList<UserInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          UserInfo instance1 = COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(instance1);
        }
        instance.users = collection1;
      } else {
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(TeamChildInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Null departments are skipped inside the array; only a null list leaves out the "department"
    // key.
    List<DepartmentInfo> lslist = object.departments;
    if (lslist != null) {
      jsonGenerator.writeFieldName("department");
      jsonGenerator.writeStartArray();

      for (DepartmentInfo lstIterator : lslist) {
        if (lstIterator != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.serialize(lstIterator, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<UserInfo> lslist2 = object.users;
    // Only a null list skips this block; the model's default empty lists still go through it.
    if (lslist2 != null) {
      Iterator<UserInfo> lstIterator2 = StringBuilders.a(jsonGenerator, "users", lslist2);
      while (lstIterator2.hasNext()) {
        UserInfo next = lstIterator2.next();
        if (next != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER.serialize(next, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
