/*
 * Converts DepartmentInfo objects to and from JSON with a streaming Jackson parser and generator,
 * as a LoganSquare JsonMapper. parse walks one JSON object and hands each key, with the parser on
 * its value token, to parseField. parseField fills the matching field and recurses through the
 * shared static mappers for the nested department and user arrays. serialize writes the same keys
 * back, leaving out null lists, null list elements and a null name. When parse is called, the
 * parser must sit on an object start or not yet have a current token.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class DepartmentInfo$$JsonObjectMapper extends JsonMapper<DepartmentInfo> {
  public static final JsonMapper<UserInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserInfo.class);
  /**
   * Used for each element of the nested "department" array, so sub-departments parse and serialize
   * recursively through this same mapping.
   */
  public static final JsonMapper<DepartmentInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(DepartmentInfo.class);

  @Override
  public DepartmentInfo parse(JsonParser jsonParser) throws IOException {
    DepartmentInfo instance = new DepartmentInfo();
    // A fresh parser has no current token yet, so it is advanced once to reach the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object, such as a JSON null or a number, is skipped and yields null
    // instead of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name to its value token, which parseField reads.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // When parseField ignores an unknown key whose value is an object or array, skipChildren
      // jumps past its end so the loop resumes at the next key. For scalar values it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DepartmentInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("department".equals(fieldName)) {
      // A value other than an array, such as null, sets the list to null rather than keeping the
      // default empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<DepartmentInfo> departments = new ArrayList<>();
  
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // An element that is not an object makes the nested parse return null, which is added to
          // the list as a null entry.
          DepartmentInfo department = COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.parse(jsonParser);
          departments.add(department);
        }

        instance.subDepartments = departments;
      } else {
        instance.subDepartments = null;
      }
    } else if ("index".equals(fieldName)) {
      // Jackson gives 0 for values that cannot be read as a number.
      instance.index = jsonParser.getValueAsLong();
    } else if ("is_delete".equals(fieldName)) {
      instance.deleted = jsonParser.getValueAsBoolean();
    } else if ("name".equals(fieldName)) {
      // A JSON null gives null here, replacing the empty-string default.
      instance.name = jsonParser.getValueAsString(null);
    } else if ("parent".equals(fieldName)) {
      instance.parentIndex = jsonParser.getValueAsLong();
    } else if ("users".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<UserInfo> userList = new ArrayList<>();
  
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          UserInfo user = COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER.parse(jsonParser);
          userList.add(user);
        }

        instance.users = userList;
      } else {
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(DepartmentInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // A null list omits the "department" key entirely. Null elements are dropped, so a parsed list
    // with null entries comes back shorter.
    if (object.subDepartments != null) {
      java.util.List<DepartmentInfo> lsubDepartments = object.subDepartments;

      jsonGenerator.writeFieldName("department");
      jsonGenerator.writeStartArray();

      for (DepartmentInfo element : lsubDepartments) {
        if (element != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    // Primitive fields are always written, so a round trip turns absent keys into explicit 0 or
    // false values.
    jsonGenerator.writeFieldName("index");
    jsonGenerator.writeNumber(object.index);
    jsonGenerator.writeFieldName("is_delete");
    jsonGenerator.writeBoolean(object.deleted);
    if (object.name != null) {
      JsonGenerator stringWriter = jsonGenerator;
      stringWriter.writeFieldName("name");
      stringWriter.writeString(object.name);
    }
    jsonGenerator.writeFieldName("parent");
    jsonGenerator.writeNumber(object.parentIndex);

    if (object.users != null) {
      java.util.List<UserInfo> lusers = object.users;

      jsonGenerator.writeFieldName("users");
      jsonGenerator.writeStartArray();

      for (UserInfo element : lusers) {
        if (element != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
