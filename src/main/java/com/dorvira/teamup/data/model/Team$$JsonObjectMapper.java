package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.ed2;
import unnamed.rc2;

/**
 * Maps Team to and from JSON. department goes through DepartmentInfo's mapper. index and
 * is_profile are always written, and every other field only when non-null.
 */
public final class Team$$JsonObjectMapper extends JsonMapper<Team> {
  public static final JsonMapper<DepartmentInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(DepartmentInfo.class);

  @Override
  public Team parse(JsonParser jsonParser) throws IOException {
    Team instance = new Team();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    // Any token other than START_OBJECT here yields null rather than an empty Team.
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
  public void parseField(Team instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Fields are matched by JSON key and unknown keys are ignored. tags has no key here, so it
    // stays null after parsing.
    if ("department".equals(fieldName)) {
      // Whatever DepartmentInfo's mapper returns is stored, including null.
      instance.department = COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("index".equals(fieldName)) {
      instance.index = jsonParser.t();
    } else if ("is_profile".equals(fieldName)) {
      instance.isProfile = jsonParser.q();
    } else if ("job_title".equals(fieldName)) {
      instance.jobTitle = jsonParser.c(null);
    } else if ("memo".equals(fieldName)) {
      instance.memo = jsonParser.c(null);
    } else if ("message".equals(fieldName)) {
      instance.message = jsonParser.c(null);
    } else if ("mobile".equals(fieldName)) {
      instance.mobile = jsonParser.c(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.c(null);
    } else if ("phone".equals(fieldName)) {
      instance.phone = jsonParser.c(null);
    } else if ("position".equals(fieldName)) {
      instance.position = jsonParser.c(null);
    } else if ("profile_image".equals(fieldName)) {
      instance.profileImage = jsonParser.c(null);
    } else if ("role".equals(fieldName)) {
      // A role value that is not an array sets role to null. An empty array gives an empty list.
      if (((rc2) jsonParser).d == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.u() != JsonToken.END_ARRAY) {
          String instance1;
          instance1 = jsonParser.c(null);
          collection1.add(instance1);
        }
        instance.role = collection1;
      } else {
        instance.role = null;
      }
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.c(null);
    } else if ("user_status".equals(fieldName)) {
      instance.userStatus = jsonParser.c(null);
    }
  }

  @Override
  public void serialize(Team object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }

    // A null department writes nothing for the "department" key rather than a value.
    if (object.department != null) {
      jsonGenerator.b("department");
      COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.serialize(object.department, jsonGenerator, true);
    }
    // Primitives have no null state, so index and is_profile are always written, even as 0 and
    // false.
    long llocal = object.index;
    jsonGenerator.b("index");
    jsonGenerator.h(llocal);

    boolean zlocal = object.isProfile;
    jsonGenerator.b("is_profile");
    jsonGenerator.a(zlocal);

    String slocal = object.jobTitle;
    if (slocal != null) {
      ((ed2) jsonGenerator).b("job_title");
      jsonGenerator.c(slocal);
    }
    String slocal2 = object.memo;
    if (slocal2 != null) {
      ((ed2) jsonGenerator).b("memo");
      jsonGenerator.c(slocal2);
    }
    String slocal3 = object.message;
    if (slocal3 != null) {
      ((ed2) jsonGenerator).b("message");
      jsonGenerator.c(slocal3);
    }
    String slocal4 = object.mobile;
    if (slocal4 != null) {
      ((ed2) jsonGenerator).b("mobile");
      jsonGenerator.c(slocal4);
    }
    String slocal5 = object.name;
    if (slocal5 != null) {
      ((ed2) jsonGenerator).b("name");
      jsonGenerator.c(slocal5);
    }
    String slocal6 = object.phone;
    if (slocal6 != null) {
      ((ed2) jsonGenerator).b("phone");
      jsonGenerator.c(slocal6);
    }
    String slocal7 = object.position;
    if (slocal7 != null) {
      ((ed2) jsonGenerator).b("position");
      jsonGenerator.c(slocal7);
    }
    String slocal8 = object.profileImage;
    if (slocal8 != null) {
      ((ed2) jsonGenerator).b("profile_image");
      jsonGenerator.c(slocal8);
    }
    // Null role elements are skipped, so the written array can be shorter than the list.
    List<String> lslist = object.role;
    if (lslist != null) {
      jsonGenerator.b("role");
      jsonGenerator.n();

      for (String lstIterator : lslist) {
        if (lstIterator != null) {
          jsonGenerator.c(lstIterator);
        }
      }
      jsonGenerator.k();
    }
    String slocal9 = object.status;
    if (slocal9 != null) {
      ((ed2) jsonGenerator).b("status");
      jsonGenerator.c(slocal9);
    }
    String slocal10 = object.userStatus;
    if (slocal10 != null) {
      ((ed2) jsonGenerator).b("user_status");
      jsonGenerator.c(slocal10);
    }
    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
