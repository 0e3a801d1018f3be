/*
 * Converts UserInfo to and from JSON with the Jackson streaming API for LoganSquare. parse walks
 * one object and hands each key and its value to parseField; serialize writes the fields back
 * under the same keys. Nested department, extra and team values go to the three shared mappers
 * held in static fields, so those types follow their own mappers' rules. parseField expects the
 * parser to sit on the value token, which parse arranges by advancing past the key first. When
 * writeStartAndEnd is false, serialize leaves the object framing to the caller.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.extra.user.UserCompanyExtras;

import java.io.IOException;
import java.util.ArrayList;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class UserInfo$$JsonObjectMapper extends JsonMapper<UserInfo> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call, so nested
   * values never resolve a mapper per field.
   */
  public static final JsonMapper<Team> COM_DORVIRA_TEAMUP_DATA_MODEL_TEAM__JSONOBJECTMAPPER = LoganSquare.mapperFor(Team.class);
  public static final JsonMapper<UserCompanyExtras> COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_USER_USERCOMPANYEXTRAS__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserCompanyExtras.class);
  public static final JsonMapper<DepartmentInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(DepartmentInfo.class);

  @Override
  public UserInfo parse(JsonParser jsonParser) throws IOException {
    UserInfo instance = new UserInfo();
    // A freshly created parser has no current token yet, so it is advanced once. When called for a
    // nested value, the parser already sits on that value and is not moved.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null for a nested user, yields null.
    // skipChildren consumes an array or object value whole so the caller's parser stays aligned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
        // Each pass reads a key, steps onto its value and lets parseField consume it. The loop
        // ends at this object's own END_OBJECT because nested values are fully consumed before the
        // next nextToken.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // For keys parseField ignores, a nested object or array is skipped in full here. After
            // a handled nested value the parser is on its closing token, where skipChildren does
            // nothing.
            jsonParser.skipChildren();
        }
    return instance;
  }

  @Override
  public void parseField(UserInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown keys fall through every branch and are ignored. String fields use a null default, so
    // a JSON null value overwrites the empty-string initializer in UserInfo with null.
    if ("account".equals(fieldName)) {
      instance.account = jsonParser.getValueAsString(null);
    } else if ("birthday".equals(fieldName)) {
      instance.birthday = jsonParser.getValueAsString(null);
    } else if ("department".equals(fieldName)) {
      instance.department = COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("email".equals(fieldName)) {
      instance.email = jsonParser.getValueAsString(null);
    } else if ("extra".equals(fieldName)) {
      // setExtras ignores null, so "extra": null keeps the UserCompanyExtras instance already on
      // the object.
      instance.setExtras(COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_USER_USERCOMPANYEXTRAS__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("index".equals(fieldName)) {
      instance.setIndex(jsonParser.getValueAsLong());
    } else if ("is_delete".equals(fieldName)) {
      // Primitive booleans read false from a JSON null. Only is_primary and organization_index
      // check for VALUE_NULL and store a real null.
      instance.deleted = jsonParser.getValueAsBoolean();
    } else if ("is_primary".equals(fieldName)) {
      instance.primary = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Boolean.valueOf(jsonParser.getValueAsBoolean()) : null;
    } else if ("is_active".equals(fieldName)) {
      instance.active = jsonParser.getValueAsBoolean();
    } else if ("is_bot".equals(fieldName)) {
      instance.isBot = jsonParser.getValueAsBoolean();
    } else if ("is_lunar".equals(fieldName)) {
      instance.lunar = jsonParser.getValueAsBoolean();
    } else if ("job_title".equals(fieldName)) {
      instance.jobTitle = jsonParser.getValueAsString(null);
    } else if ("memo".equals(fieldName)) {
      instance.memo = jsonParser.getValueAsString(null);
    } else if ("message".equals(fieldName)) {
      instance.message = jsonParser.getValueAsString(null);
    } else if ("mobile".equals(fieldName)) {
      instance.mobile = jsonParser.getValueAsString(null);
    } else if ("mobile_status".equals(fieldName)) {
      instance.mobileStatus = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("organization_index".equals(fieldName)) {
      // "organization_index": null stores null, while 7 stores Long 7; a missing key leaves the 0L
      // initializer.
      instance.organizationIndex = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("pc_status".equals(fieldName)) {
      instance.pcStatus = jsonParser.getValueAsString(null);
    } else if ("phone".equals(fieldName)) {
      instance.phone = jsonParser.getValueAsString(null);
    } else if ("position".equals(fieldName)) {
      instance.position = jsonParser.getValueAsString(null);
    } else if ("profile_image".equals(fieldName)) {
      instance.profileImage = jsonParser.getValueAsString(null);
    } else if ("status".equals(fieldName)) {
      instance.setStatus(jsonParser.getValueAsString(null));
    } else if ("team".equals(fieldName)) {
      // A JSON null here reads as 0 through getValueAsLong.
      instance.teamId = jsonParser.getValueAsLong();
    } else if ("teams".equals(fieldName)) {
      // Any non-array value, including null, sets teams to null rather than keeping the empty-list
      // initializer.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Team> collection = new ArrayList<Team>();
        // Each element is handed to the Team mapper while the parser sits on its first token. The
        // next nextToken then moves past that element's end.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Team item = COM_DORVIRA_TEAMUP_DATA_MODEL_TEAM__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(item);
        }
        instance.teams = collection;
      } else {
        instance.teams = null;
      }
    } else if ("user".equals(fieldName)) {
      instance.userId = jsonParser.getValueAsLong();
    } else if ("user_status".equals(fieldName)) {
      instance.userStatus = jsonParser.getValueAsString(null);
    } else if ("users".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> collection = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Long item;
          // Null elements are kept, so [1, null, 2] parses to a three-entry list.
          item = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong());
          collection.add(item);
        }
        instance.users = collection;
      } else {
        instance.users = null;
      }
    }
  }

  @Override
  public void serialize(UserInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // False lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Null reference fields are left out entirely. When read back, a missing key leaves UserInfo's
    // initializer, so a null email returns as the empty string.
    if (object.account != null) {
      jsonGenerator.writeFieldName("account");
      jsonGenerator.writeString(object.account);
    }
    if (object.birthday != null) {
      jsonGenerator.writeFieldName("birthday");
      jsonGenerator.writeString(object.birthday);
    }
    if (object.department != null) {
      jsonGenerator.writeFieldName("department");
      COM_DORVIRA_TEAMUP_DATA_MODEL_DEPARTMENTINFO__JSONOBJECTMAPPER.serialize(object.department, jsonGenerator, true);
    }
    if (object.email != null) {
      jsonGenerator.writeFieldName("email");
      jsonGenerator.writeString(object.email);
    }
    if (object.getExtras() != null) {
      jsonGenerator.writeFieldName("extra");
      COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_USER_USERCOMPANYEXTRAS__JSONOBJECTMAPPER.serialize(object.getExtras(), jsonGenerator, true);
    }
    // Primitive fields are written on every call, so index, is_delete, is_active, is_bot,
    // is_lunar, team and user always appear.
    long valueforindex = object.getIndex();
    jsonGenerator.writeFieldName("index");
    jsonGenerator.writeNumber(valueforindex);
    boolean valueisDeleted = object.deleted;
    jsonGenerator.writeFieldName("is_delete");
    jsonGenerator.writeBoolean(valueisDeleted);
    Boolean valueisPrimary = object.primary;
    // Omitted when null, and parsing that output then keeps the initializer true instead of null.
    if (valueisPrimary != null) {
      boolean value = valueisPrimary;
      jsonGenerator.writeFieldName("is_primary");
      jsonGenerator.writeBoolean(value);
    }
    boolean valueisActive = object.active;
    jsonGenerator.writeFieldName("is_active");
    jsonGenerator.writeBoolean(valueisActive);
    boolean valuebot = object.isBot;
    jsonGenerator.writeFieldName("is_bot");
    jsonGenerator.writeBoolean(valuebot);
    boolean valueisLunar = object.lunar;
    jsonGenerator.writeFieldName("is_lunar");
    jsonGenerator.writeBoolean(valueisLunar);
    if (object.jobTitle != null) {
      jsonGenerator.writeFieldName("job_title");
      jsonGenerator.writeString(object.jobTitle);
    }
    if (object.memo != null) {
      jsonGenerator.writeFieldName("memo");
      jsonGenerator.writeString(object.memo);
    }
    if (object.message != null) {
      jsonGenerator.writeFieldName("message");
      jsonGenerator.writeString(object.message);
    }
    if (object.mobile != null) {
      jsonGenerator.writeFieldName("mobile");
      jsonGenerator.writeString(object.mobile);
    }
    if (object.mobileStatus != null) {
      jsonGenerator.writeFieldName("mobile_status");
      jsonGenerator.writeString(object.mobileStatus);
    }
    if (object.getName() != null) {
      String valuegetName = object.getName();
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(valuegetName);
    }
    Long valueorganizationIndex = object.organizationIndex;
    if (valueorganizationIndex != null) {
      long value = valueorganizationIndex;
      jsonGenerator.writeFieldName("organization_index");
      jsonGenerator.writeNumber(value);
    }
    if (object.pcStatus != null) {
      jsonGenerator.writeFieldName("pc_status");
      jsonGenerator.writeString(object.pcStatus);
    }
    if (object.phone != null) {
      jsonGenerator.writeFieldName("phone");
      jsonGenerator.writeString(object.phone);
    }
    if (object.position != null) {
      jsonGenerator.writeFieldName("position");
      jsonGenerator.writeString(object.position);
    }
    if (object.profileImage != null) {
      jsonGenerator.writeFieldName("profile_image");
      jsonGenerator.writeString(object.profileImage);
    }
    if (object.status != null) {
      jsonGenerator.writeFieldName("status");
      jsonGenerator.writeString(object.status);
    }
    long valueteamId = object.teamId;
    jsonGenerator.writeFieldName("team");
    jsonGenerator.writeNumber(valueteamId);
    ArrayList<Team> lteams = object.teams;
    if (lteams != null) {
      jsonGenerator.writeFieldName("teams");
      jsonGenerator.writeStartArray();
      // Null entries are dropped, so the written array can be shorter than the list.
      for (Team valuelteamsElement : lteams) {
        if (valuelteamsElement != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_TEAM__JSONOBJECTMAPPER.serialize(valuelteamsElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    long valueuserId = object.userId;
    jsonGenerator.writeFieldName("user");
    jsonGenerator.writeNumber(valueuserId);
    if (object.userStatus != null) {
      jsonGenerator.writeFieldName("user_status");
      jsonGenerator.writeString(object.userStatus);
    }
    ArrayList<Long> lusers = object.users;
    if (lusers != null) {
      jsonGenerator.writeFieldName("users");
      jsonGenerator.writeStartArray();
      for (Long valuelusersElement : lusers) {
        // Unlike parsing, null ids are skipped here: [1, null, 2] is written as [1, 2].
        if (valuelusersElement != null) {
          jsonGenerator.writeNumber(valuelusersElement);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
