package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.extra.user.UserCompanyExtras;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.gc2;
import unnamed.ic2;
import unnamed.kc2;
import unnamed.rc2;

public final class UserInfo$$JsonObjectMapper extends JsonMapper<UserInfo> {
  /**
   * Nested mappers are looked up once, when this class loads. Team, UserCompanyExtras and
   * DepartmentInfo each need their own LoganSquare mapper.
   */
  public static final JsonMapper<Team> COM_DORVIRA_TEAMUP_DATA_MODEL_TEAM__JSONOBJECTMAPPER = LoganSquare.mapperFor(Team.class);
  public static final JsonMapper<UserCompanyExtras> COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_USER_USERCOMPANYEXTRAS__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserCompanyExtras.class);
  public static final JsonMapper<DepartmentInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(DepartmentInfo.class);

  @Override
  public UserInfo parse(ic2 jsonParser) throws IOException {
    UserInfo instance = new UserInfo();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    // Any value other than START_OBJECT yields null rather than an empty UserInfo.
    if (((rc2) jsonParser).d != kc2.START_OBJECT) {
      jsonParser.v();
      return null;
    }
        // Each key is passed to parseField. Keys with no branch there are ignored, and the field
        // keeps its initial value.
        while (jsonParser.u() != kc2.END_OBJECT) {
            String fieldName = jsonParser.l();
            jsonParser.u();
            parseField(instance, fieldName, jsonParser);
            jsonParser.v();
        }
    return instance;
  }

  @Override
  public void parseField(UserInfo instance, String fieldName, ic2 jsonParser) throws IOException {
    if ("account".equals(fieldName)) {
      instance.account = jsonParser.c(null);
    } else if ("birthday".equals(fieldName)) {
      instance.birthday = jsonParser.c(null);
    } else if ("department".equals(fieldName)) {
      instance.department = COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("email".equals(fieldName)) {
      instance.email = jsonParser.c(null);
    } else if ("extra".equals(fieldName)) {
      // Goes through setExtras, so a null result keeps the default UserCompanyExtras instead of
      // clearing it.
      instance.setExtras(COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_USER_USERCOMPANYEXTRAS__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("index".equals(fieldName)) {
      instance.setIndex(jsonParser.t());
    } else if ("is_delete".equals(fieldName)) {
      instance.deleted = jsonParser.q();
    } else if ("is_primary".equals(fieldName)) {
      // A JSON null gives a null primary rather than false, and serialize then omits is_primary.
      // organization_index below follows the same rule.
      instance.primary = ((rc2) jsonParser).d != kc2.VALUE_NULL ? Boolean.valueOf(jsonParser.q()) : null;
    } else if ("is_active".equals(fieldName)) {
      instance.active = jsonParser.q();
    } else if ("is_bot".equals(fieldName)) {
      instance.isBot = jsonParser.q();
    } else if ("is_lunar".equals(fieldName)) {
      instance.lunar = jsonParser.q();
    } else if ("job_title".equals(fieldName)) {
      instance.jobTitle = jsonParser.c(null);
    } else if ("memo".equals(fieldName)) {
      instance.memo = jsonParser.c(null);
    } else if ("message".equals(fieldName)) {
      instance.message = jsonParser.c(null);
    } else if ("mobile".equals(fieldName)) {
      instance.mobile = jsonParser.c(null);
    } else if ("mobile_status".equals(fieldName)) {
      instance.mobileStatus = jsonParser.c(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.c(null);
    } else if ("organization_index".equals(fieldName)) {
      instance.organizationIndex = ((rc2) jsonParser).d != kc2.VALUE_NULL ? Long.valueOf(jsonParser.t()) : null;
    } else if ("pc_status".equals(fieldName)) {
      instance.pcStatus = jsonParser.c(null);
    } else if ("phone".equals(fieldName)) {
      instance.phone = jsonParser.c(null);
    } else if ("position".equals(fieldName)) {
      instance.position = jsonParser.c(null);
    } else if ("profile_image".equals(fieldName)) {
      instance.profileImage = jsonParser.c(null);
    } else if ("status".equals(fieldName)) {
      instance.setStatus(jsonParser.c(null));
    } else if ("team".equals(fieldName)) {
      instance.teamId = jsonParser.t();
    } else if ("teams".equals(fieldName)) {
      // Any non-array value, including null, sets teams to null and overrides the empty-list
      // initial value. Code reading teams or users after parsing must allow null.
      if (((rc2) jsonParser).d == kc2.START_ARRAY) {
        ArrayList<Team> collection = new ArrayList<Team>();
        while (jsonParser.u() != kc2.END_ARRAY) {
          Team item = COM_DORVIRA_TEAMUP_DATA_MODEL_TEAM__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(item);
        }
        instance.teams = collection;
      } else {
        instance.teams = null;
      }
    } else if ("user".equals(fieldName)) {
      instance.userId = jsonParser.t();
    } else if ("user_status".equals(fieldName)) {
      instance.userStatus = jsonParser.c(null);
    } else if ("users".equals(fieldName)) {
      if (((rc2) jsonParser).d == kc2.START_ARRAY) {
        ArrayList<Long> collection = new ArrayList<Long>();
        while (jsonParser.u() != kc2.END_ARRAY) {
          Long item;
          // Null array entries are kept as null Longs. serialize skips them, so a
          // parse-then-serialize round trip drops them.
          item = ((rc2) jsonParser).d == kc2.VALUE_NULL ? null : Long.valueOf(jsonParser.t());
          collection.add(item);
        }
        instance.users = collection;
      } else {
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(UserInfo object, gc2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }

    // Reference fields are written only when non-null. A missing key on parse leaves the initial
    // value, for example "" for email or null for memo.
    if (object.account != null) {
      jsonGenerator.b("account");
      jsonGenerator.c(object.account);
    }
    if (object.birthday != null) {
      jsonGenerator.b("birthday");
      jsonGenerator.c(object.birthday);
    }
    if (object.department != null) {
      jsonGenerator.b("department");
      // Nested objects are serialized with writeStartAndEnd true, so each one is written as a
      // complete object.
      COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.serialize(object.department, jsonGenerator, true);
    }
    if (object.email != null) {
      jsonGenerator.b("email");
      jsonGenerator.c(object.email);
    }
    if (object.getExtras() != null) {
      jsonGenerator.b("extra");
      COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_USER_USERCOMPANYEXTRAS__JSONOBJECTMAPPER.serialize(object.getExtras(), jsonGenerator, true);
    }
    // Primitive fields are always written, including 0 and false.
    long valueforindex = object.getIndex();
    jsonGenerator.b("index");
    jsonGenerator.h(valueforindex);
    boolean valueisDeleted = object.deleted;
    jsonGenerator.b("is_delete");
    jsonGenerator.a(valueisDeleted);
    Boolean valueisPrimary = object.primary;
    if (valueisPrimary != null) {
      boolean value = valueisPrimary;
      jsonGenerator.b("is_primary");
      jsonGenerator.a(value);
    }
    boolean valueisActive = object.active;
    jsonGenerator.b("is_active");
    jsonGenerator.a(valueisActive);
    boolean valuebot = object.isBot;
    jsonGenerator.b("is_bot");
    jsonGenerator.a(valuebot);
    boolean valueisLunar = object.lunar;
    jsonGenerator.b("is_lunar");
    jsonGenerator.a(valueisLunar);
    if (object.jobTitle != null) {
      jsonGenerator.b("job_title");
      jsonGenerator.c(object.jobTitle);
    }
    if (object.memo != null) {
      jsonGenerator.b("memo");
      jsonGenerator.c(object.memo);
    }
    if (object.message != null) {
      jsonGenerator.b("message");
      jsonGenerator.c(object.message);
    }
    if (object.mobile != null) {
      jsonGenerator.b("mobile");
      jsonGenerator.c(object.mobile);
    }
    if (object.mobileStatus != null) {
      jsonGenerator.b("mobile_status");
      jsonGenerator.c(object.mobileStatus);
    }
    if (object.getName() != null) {
      String valuegetName = object.getName();
      jsonGenerator.b("name");
      jsonGenerator.c(valuegetName);
    }
    Long valueorganizationIndex = object.organizationIndex;
    if (valueorganizationIndex != null) {
      long value = valueorganizationIndex;
      jsonGenerator.b("organization_index");
      jsonGenerator.h(value);
    }
    if (object.pcStatus != null) {
      jsonGenerator.b("pc_status");
      jsonGenerator.c(object.pcStatus);
    }
    if (object.phone != null) {
      jsonGenerator.b("phone");
      jsonGenerator.c(object.phone);
    }
    if (object.position != null) {
      jsonGenerator.b("position");
      jsonGenerator.c(object.position);
    }
    if (object.profileImage != null) {
      jsonGenerator.b("profile_image");
      jsonGenerator.c(object.profileImage);
    }
    if (object.status != null) {
      jsonGenerator.b("status");
      jsonGenerator.c(object.status);
    }
    long valueteamId = object.teamId;
    jsonGenerator.b("team");
    jsonGenerator.h(valueteamId);
    ArrayList<Team> lteams = object.teams;
    if (lteams != null) {
      jsonGenerator.b("teams");
      jsonGenerator.n();
      for (Team valuelteamsElement : lteams) {
        // Null elements are skipped rather than written, so the array can be shorter than the
        // list.
        if (valuelteamsElement != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_TEAM__JSONOBJECTMAPPER.serialize(valuelteamsElement, jsonGenerator, true);
        }
      }
      jsonGenerator.k();
    }
    long valueuserId = object.userId;
    jsonGenerator.b("user");
    jsonGenerator.h(valueuserId);
    if (object.userStatus != null) {
      jsonGenerator.b("user_status");
      jsonGenerator.c(object.userStatus);
    }
    ArrayList<Long> lusers = object.users;
    if (lusers != null) {
      jsonGenerator.b("users");
      jsonGenerator.n();
      for (Long valuelusersElement : lusers) {
        if (valuelusersElement != null) {
          jsonGenerator.h(valuelusersElement);
        }
      }
      jsonGenerator.k();
    }
    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
