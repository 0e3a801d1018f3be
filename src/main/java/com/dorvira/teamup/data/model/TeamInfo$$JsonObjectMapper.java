package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ed2;
import unnamed.gc2;
import unnamed.ic2;
import unnamed.kc2;
import unnamed.rc2;

/**
 * Maps only the JSON-annotated fields. usedSizeMb, sizeLimitMb, plan, license and selected are
 * never read or written here.
 */
public final class TeamInfo$$JsonObjectMapper extends JsonMapper<TeamInfo> {
  /**
   * The nested mappers are looked up once when the class loads and shared by every call.
   */
  public static final JsonMapper<UserInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserInfo.class);
  public static final JsonMapper<DepartmentInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(DepartmentInfo.class);

  @Override
  public TeamInfo parse(ic2 jp) throws IOException {
    TeamInfo instance = new TeamInfo();
    if (((rc2) jp).d == null) {
      jp.u();
    }
    // Anything other than an object gives null rather than an empty TeamInfo.
    if (((rc2) jp).d != kc2.START_OBJECT) {
      jp.v();
      return null;
    }
    // Keys missing from the JSON keep the constructor defaults: inviteUser is "", userRoles is an
    // empty list, the other lists are null and the numbers are 0. Unknown keys fall through
    // parseField untouched.
    while (jp.u() != kc2.END_OBJECT) {
      String fieldName = jp.l();
      jp.u();
      parseField(instance, fieldName, jp);
      jp.v();
    }
    return instance;
  }

  @Override
  public void parseField(TeamInfo instance, String fieldName, ic2 jp) throws IOException {
    if ("department".equals(fieldName)) {
      // A value that is not an array sets departments to null. This also applies to a JSON null.
      if (((rc2) jp).d == kc2.START_ARRAY) {
        ArrayList<DepartmentInfo> departmentList = new ArrayList<DepartmentInfo>();
        while (jp.u() != kc2.END_ARRAY) {
          DepartmentInfo department;
          department = COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.parse(jp);
          departmentList.add(department);
        }
        instance.departments = departmentList;
      } else {
        instance.departments = null;
      }
    } else if ("index".equals(fieldName)) {
      instance.index = jp.t();
    } else if ("invite_user".equals(fieldName)) {
      instance.inviteUser = jp.c(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jp.c(null);
    } else if ("status".equals(fieldName)) {
      instance.status = jp.c(null);
    } else if ("time".equals(fieldName)) {
      instance.time = jp.t();
    } else if ("user_role".equals(fieldName)) {
      // A value that is not an array sets userRoles to null. That replaces the empty-list default,
      // unlike an absent key.
      if (((rc2) jp).d == kc2.START_ARRAY) {
        ArrayList<String> roleList = new ArrayList<String>();
        while (jp.u() != kc2.END_ARRAY) {
          String role;
          role = jp.c(null);
          roleList.add(role);
        }
        instance.userRoles = roleList;
      } else {
        instance.userRoles = null;
      }
    } else if ("users".equals(fieldName)) {
      if (((rc2) jp).d == kc2.START_ARRAY) {
        ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
        while (jp.u() != kc2.END_ARRAY) {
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
  public void serialize(TeamInfo object, gc2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, the caller has already opened the enclosing object, and the fields are written
    // into it.
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }

    List<DepartmentInfo> lslocaldepartments = object.departments;
    // A null list is left out entirely. Null elements inside a list are skipped, so a round trip
    // can shorten the list.
    if (lslocaldepartments != null) {
      jsonGenerator.b("department");
      jsonGenerator.n();
      for (DepartmentInfo lslocaldepartmentsElement : lslocaldepartments) {
        if (lslocaldepartmentsElement != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.serialize(lslocaldepartmentsElement, jsonGenerator, true);
        }
      }
      jsonGenerator.k();
    }

    // index and time are always written, even when 0, because primitives have no null case.
    long lslocalindex = object.index;
    jsonGenerator.b("index");
    jsonGenerator.h(lslocalindex);

    String lslocalinviteUser = object.inviteUser;
    // Null strings are omitted, so on parse their keys are absent and the fields keep their
    // defaults.
    if (lslocalinviteUser != null) {
      gc2 stringWriter = (ed2) jsonGenerator;
      stringWriter.b("invite_user");
      stringWriter.c(lslocalinviteUser);
    }

    String lslocalname = object.name;
    if (lslocalname != null) {
      gc2 stringWriter = (ed2) jsonGenerator;
      stringWriter.b("name");
      stringWriter.c(lslocalname);
    }

    String lslocalstatus = object.status;
    if (lslocalstatus != null) {
      gc2 stringWriter = (ed2) jsonGenerator;
      stringWriter.b("status");
      stringWriter.c(lslocalstatus);
    }

    long lslocaltime = object.time;
    jsonGenerator.b("time");
    jsonGenerator.h(lslocaltime);

    List<String> lslocaluserRoles = object.userRoles;
    if (lslocaluserRoles != null) {
      jsonGenerator.b("user_role");
      jsonGenerator.n();
      for (String lslocaluserRolesElement : lslocaluserRoles) {
        if (lslocaluserRolesElement != null) {
          jsonGenerator.c(lslocaluserRolesElement);
        }
      }
      jsonGenerator.k();
    }

    List<UserInfo> lslocalusers = object.users;
    if (lslocalusers != null) {
      jsonGenerator.b("users");
      jsonGenerator.n();
      for (UserInfo lslocalusersElement : lslocalusers) {
        if (lslocalusersElement != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER.serialize(lslocalusersElement, jsonGenerator, true);
        }
      }
      jsonGenerator.k();
    }

    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
