/*
 * Converts a TeamInfo to and from JSON with a Jackson streaming parser and generator, as a
 * LoganSquare JsonMapper. parse walks one JSON object key by key and hands each value to
 * parseField, which fills the matching field and passes array elements of department and users to
 * the DepartmentInfo and UserInfo mappers held in the static fields. serialize writes the same
 * keys back, leaving out null strings and null lists and dropping null list elements. Keys not
 * matched in parseField are skipped, and TeamInfo fields that have no JSON key are neither read
 * nor written here.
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

public final class TeamInfo$$JsonObjectMapper extends JsonMapper<TeamInfo> {
  /**
   * Both nested mappers are looked up once when this class loads and are reused for every element
   * of the users and department arrays, in parseField and in serialize alike.
   */
  public static final JsonMapper<UserInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserInfo.class);
  public static final JsonMapper<DepartmentInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(DepartmentInfo.class);

  @Override
  public TeamInfo parse(JsonParser jp) throws IOException {
    TeamInfo instance = new TeamInfo();
    // A parser that has not been advanced yet has no current token, so it is moved onto the first
    // one; a caller that already positioned it on the object keeps that position.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // Anything other than an object, such as a JSON null, an array or a number, yields null;
    // skipChildren consumes the whole value when it is an array or object so the parser ends after
    // it.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // Each pass reads a key, moves onto its value and lets parseField consume it; the following
    // skipChildren then jumps over an object or array value that parseField ignored, such as an
    // unknown key holding a nested object, and does nothing after a value already read to its end.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TeamInfo instance, String fieldName, JsonParser jp) throws IOException {
    // The JSON key is the singular "department" while the field holds the whole list; a value that
    // is not an array, such as null, sets the list to null rather than keeping an earlier value.
    if ("department".equals(fieldName)) {
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<DepartmentInfo> departmentList = new ArrayList<DepartmentInfo>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          DepartmentInfo department;
          department = COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.parse(jp);
          departmentList.add(department);
        }
        instance.departments = departmentList;
      } else {
        instance.departments = null;
      }
    } else if ("index".equals(fieldName)) {
      // getValueAsLong converts numeric text such as "12" to 12 and gives 0 for a JSON null or
      // text that is not a number.
      instance.index = jp.getValueAsLong();
    } else if ("invite_user".equals(fieldName)) {
      // getValueAsString(null) yields null for a JSON null, which replaces the empty-string
      // default TeamInfo gives inviteUser.
      instance.inviteUser = jp.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jp.getValueAsString(null);
    } else if ("status".equals(fieldName)) {
      instance.status = jp.getValueAsString(null);
    } else if ("time".equals(fieldName)) {
      instance.time = jp.getValueAsLong();
    } else if ("user_role".equals(fieldName)) {
      // Each element is read as text; a JSON null element is added as a null entry, so the list
      // keeps the array's length.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> roleList = new ArrayList<String>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          String role;
          role = jp.getValueAsString(null);
          roleList.add(role);
        }
        instance.userRoles = roleList;
      } else {
        instance.userRoles = null;
      }
    } else if ("users".equals(fieldName)) {
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          UserInfo user;
          user = COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER.parse(jp);
          userList.add(user);
        }
        instance.users = userList;
      } else {
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(TeamInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false the caller has already opened the object and only the key-value
    // pairs are written, so these fields can be merged into an object the caller owns.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<DepartmentInfo> lslocaldepartments = object.departments;
    // A null list omits the key entirely while an empty list writes an empty array; null elements
    // are dropped, so a list of three with one null writes two objects.
    if (lslocaldepartments != null) {
      jsonGenerator.writeFieldName("department");
      jsonGenerator.writeStartArray();
      for (DepartmentInfo lslocaldepartmentsElement : lslocaldepartments) {
        if (lslocaldepartmentsElement != null) {
          // Passing true makes each element write its own braces inside the array.
          COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.serialize(lslocaldepartmentsElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    // index and time are primitives and are always written, 0 included.
    long lslocalindex = object.index;
    jsonGenerator.writeFieldName("index");
    jsonGenerator.writeNumber(lslocalindex);

    // Each string key is written only when its value is non-null; an empty string is still
    // written.
    String lslocalinviteUser = object.inviteUser;
    if (lslocalinviteUser != null) {
      JsonGenerator stringWriter = jsonGenerator;
      stringWriter.writeFieldName("invite_user");
      stringWriter.writeString(lslocalinviteUser);
    }

    String lslocalname = object.name;
    if (lslocalname != null) {
      JsonGenerator stringWriter = jsonGenerator;
      stringWriter.writeFieldName("name");
      stringWriter.writeString(lslocalname);
    }

    String lslocalstatus = object.status;
    if (lslocalstatus != null) {
      JsonGenerator stringWriter = jsonGenerator;
      stringWriter.writeFieldName("status");
      stringWriter.writeString(lslocalstatus);
    }

    long lslocaltime = object.time;
    jsonGenerator.writeFieldName("time");
    jsonGenerator.writeNumber(lslocaltime);

    List<String> lslocaluserRoles = object.userRoles;
    if (lslocaluserRoles != null) {
      jsonGenerator.writeFieldName("user_role");
      jsonGenerator.writeStartArray();
      for (String lslocaluserRolesElement : lslocaluserRoles) {
        // Null roles are dropped here although parseField keeps them, so parsing ["a", null] and
        // serializing the result writes ["a"].
        if (lslocaluserRolesElement != null) {
          jsonGenerator.writeString(lslocaluserRolesElement);
        }
      }
      jsonGenerator.writeEndArray();
    }

    List<UserInfo> lslocalusers = object.users;
    if (lslocalusers != null) {
      jsonGenerator.writeFieldName("users");
      jsonGenerator.writeStartArray();
      for (UserInfo lslocalusersElement : lslocalusers) {
        if (lslocalusersElement != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER.serialize(lslocalusersElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
