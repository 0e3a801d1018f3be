package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.ed2;
import unnamed.rc2;

/**
 * The "department" and "users" arrays are read and written element by element through the
 * DepartmentInfo and UserInfo mappers.
 */
public final class DepartmentInfo$$JsonObjectMapper extends JsonMapper<DepartmentInfo> {
  public static final JsonMapper<UserInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserInfo.class);
  public static final JsonMapper<DepartmentInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(DepartmentInfo.class);

  @Override
  public DepartmentInfo parse(JsonParser jsonParser) throws IOException {
    DepartmentInfo instance = new DepartmentInfo();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
      jsonParser.v();
      return null;
    }
    while (jsonParser.u() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.l();
      jsonParser.u();
      parseField(instance, fieldName, jsonParser);
      jsonParser.v();
    }
    return instance;
  }

  @Override
  public void parseField(DepartmentInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    // A non-array value, including JSON null, sets the list to null and replaces the empty default
    // list.
    if ("department".equals(fieldName)) {
      if (((rc2) jsonParser).d == JsonToken.START_ARRAY) {
          ArrayList<DepartmentInfo> departments = new ArrayList<>();
  
        while (jsonParser.u() != JsonToken.END_ARRAY) {
          // An element that is not an object parses to null and is still added to the list.
          DepartmentInfo department = COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.parse(jsonParser);
          departments.add(department);
        }

        instance.subDepartments = departments;
      } else {
        instance.subDepartments = null;
      }
    } else if ("index".equals(fieldName)) {
      instance.index = jsonParser.t();
    } else if ("is_delete".equals(fieldName)) {
      instance.deleted = jsonParser.q();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.c(null);
    } else if ("parent".equals(fieldName)) {
      instance.parentIndex = jsonParser.t();
    } else if ("users".equals(fieldName)) {
      if (((rc2) jsonParser).d == JsonToken.START_ARRAY) {
          ArrayList<UserInfo> userList = new ArrayList<>();
  
        while (jsonParser.u() != JsonToken.END_ARRAY) {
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
      jsonGenerator.o();
    }

    if (object.subDepartments != null) {
      java.util.List<DepartmentInfo> lsubDepartments = object.subDepartments;

      jsonGenerator.b("department");
      jsonGenerator.n();

      for (DepartmentInfo element : lsubDepartments) {
        if (element != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.k();
    }

    // index, is_delete and parent are always written, even when they are 0 or false. name is left
    // out only when it is null.
    jsonGenerator.b("index");
    jsonGenerator.h(object.index);
    jsonGenerator.b("is_delete");
    jsonGenerator.a(object.deleted);
    if (object.name != null) {
      JsonGenerator stringWriter = (ed2) jsonGenerator;
      stringWriter.b("name");
      stringWriter.c(object.name);
    }
    jsonGenerator.b("parent");
    jsonGenerator.h(object.parentIndex);

    if (object.users != null) {
      java.util.List<UserInfo> lusers = object.users;

      jsonGenerator.b("users");
      jsonGenerator.n();

      for (UserInfo element : lusers) {
        if (element != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.k();
    }

    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
