/*
 * Reads and writes the JSON form of Team, one key per mapped field, with the department nested
 * through the DepartmentInfo mapper. parse loops over the object's keys and passes each value to
 * parseField, which matches the key exactly. serialize writes the keys in the same alphabetical
 * order. Team.tags has no key in either direction, so JSON never sets or carries it.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Team$$JsonObjectMapper extends JsonMapper<Team> {
  /**
   * Shared DepartmentInfo mapper, looked up once for every nested department read or write.
   */
  public static final JsonMapper<DepartmentInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(DepartmentInfo.class);

  @Override
  public Team parse(JsonParser jsonParser) throws IOException {
    Team instance = new Team();
    // Only a parser with no current token is advanced; a nested call arrives already on the
    // value's first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value is skipped and gives null, not an empty Team.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Moves past any object or array left unread by an unknown key so the loop resumes at the
      // next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Team instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("department".equals(fieldName)) {
      // The nested mapper returns null when the value is not an object, so "department": null
      // clears the field.
      instance.department = COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("index".equals(fieldName)) {
      // A non-numeric or null value gives 0 through Jackson's conversion, not an error.
      instance.index = jsonParser.getValueAsLong();
    } else if ("is_profile".equals(fieldName)) {
      // true, a non-zero integer or the string "true" gives true; null and other values give
      // false.
      instance.isProfile = jsonParser.getValueAsBoolean();
    } else if ("job_title".equals(fieldName)) {
      instance.jobTitle = jsonParser.getValueAsString(null);
    } else if ("memo".equals(fieldName)) {
      instance.memo = jsonParser.getValueAsString(null);
    } else if ("message".equals(fieldName)) {
      instance.message = jsonParser.getValueAsString(null);
    } else if ("mobile".equals(fieldName)) {
      instance.mobile = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("phone".equals(fieldName)) {
      instance.phone = jsonParser.getValueAsString(null);
    } else if ("position".equals(fieldName)) {
      instance.position = jsonParser.getValueAsString(null);
    } else if ("profile_image".equals(fieldName)) {
      instance.profileImage = jsonParser.getValueAsString(null);
    } else if ("role".equals(fieldName)) {
      // A null or non-array value sets role to null; each element is read as a string, so a JSON
      // null element becomes a null entry.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String instance1;
          instance1 = jsonParser.getValueAsString(null);
          collection1.add(instance1);
        }
        instance.role = collection1;
      } else {
        instance.role = null;
      }
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.getValueAsString(null);
    } else if ("user_status".equals(fieldName)) {
      instance.userStatus = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Team object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // The nested mapper writes its own braces because it is called with true; a null department
    // leaves out the key.
    if (object.department != null) {
      jsonGenerator.writeFieldName("department");
      COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.serialize(object.department, jsonGenerator, true);
    }
    // index and is_profile are primitives and so are always written, with 0 and false as they
    // stand.
    long llocal = object.index;
    jsonGenerator.writeFieldName("index");
    jsonGenerator.writeNumber(llocal);

    boolean zlocal = object.isProfile;
    jsonGenerator.writeFieldName("is_profile");
    jsonGenerator.writeBoolean(zlocal);

    String slocal = object.jobTitle;
    if (slocal != null) {
      jsonGenerator.writeFieldName("job_title");
      jsonGenerator.writeString(slocal);
    }
    String slocal2 = object.memo;
    if (slocal2 != null) {
      jsonGenerator.writeFieldName("memo");
      jsonGenerator.writeString(slocal2);
    }
    String slocal3 = object.message;
    if (slocal3 != null) {
      jsonGenerator.writeFieldName("message");
      jsonGenerator.writeString(slocal3);
    }
    String slocal4 = object.mobile;
    if (slocal4 != null) {
      jsonGenerator.writeFieldName("mobile");
      jsonGenerator.writeString(slocal4);
    }
    String slocal5 = object.name;
    if (slocal5 != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(slocal5);
    }
    String slocal6 = object.phone;
    if (slocal6 != null) {
      jsonGenerator.writeFieldName("phone");
      jsonGenerator.writeString(slocal6);
    }
    String slocal7 = object.position;
    if (slocal7 != null) {
      jsonGenerator.writeFieldName("position");
      jsonGenerator.writeString(slocal7);
    }
    String slocal8 = object.profileImage;
    if (slocal8 != null) {
      jsonGenerator.writeFieldName("profile_image");
      jsonGenerator.writeString(slocal8);
    }
    // A null list omits "role"; null entries are dropped, so ["a", null] is written as ["a"].
    List<String> lslist = object.role;
    if (lslist != null) {
      jsonGenerator.writeFieldName("role");
      jsonGenerator.writeStartArray();

      for (String lstIterator : lslist) {
        if (lstIterator != null) {
          jsonGenerator.writeString(lstIterator);
        }
      }
      jsonGenerator.writeEndArray();
    }
    String slocal9 = object.status;
    if (slocal9 != null) {
      jsonGenerator.writeFieldName("status");
      jsonGenerator.writeString(slocal9);
    }
    String slocal10 = object.userStatus;
    if (slocal10 != null) {
      jsonGenerator.writeFieldName("user_status");
      jsonGenerator.writeString(slocal10);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
