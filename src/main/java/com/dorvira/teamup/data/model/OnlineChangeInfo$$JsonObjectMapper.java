package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

/**
 * Maps OnlineChangeInfo. The users and users_mobile maps are parsed and written by identical
 * rules, so a change to one should be made to both.
 */
public final class OnlineChangeInfo$$JsonObjectMapper extends JsonMapper<OnlineChangeInfo> {

  @Override
  public OnlineChangeInfo parse(JsonParser jsonParser) throws IOException {
    OnlineChangeInfo onlineChangeInfo = new OnlineChangeInfo();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    // Input that is not a JSON object returns null rather than an empty OnlineChangeInfo.
    if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
      jsonParser.v();
      return null;
    }
    while (jsonParser.u() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.l();
      jsonParser.u();
      parseField(onlineChangeInfo, fieldName, jsonParser);
      jsonParser.v();
    }
    return onlineChangeInfo;
  }

  @Override
  public void parseField(OnlineChangeInfo onlineChangeInfo, String fieldName, JsonParser jsonParser) throws IOException {
    if ("team_index".equals(fieldName)) {
      onlineChangeInfo.setTeamIndex(jsonParser.t());
    } else if ("time".equals(fieldName)) {
      onlineChangeInfo.setTime(jsonParser.t());
    } else if ("users".equals(fieldName)) {
      // Only a JSON object becomes a map. Null or any other value sets users to null, while {}
      // gives an empty map.
      if (((rc2) jsonParser).d == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMap0 = new HashMap<String, String>();
        while (jsonParser.u() != JsonToken.END_OBJECT) {
          String k0 = jsonParser.p();
          jsonParser.u();
          String v0;
          // A JSON null value is stored as a null entry, so the key still appears in the map.
          if (((rc2) jsonParser).d == JsonToken.VALUE_NULL) {
            v0 = null;
          } else {
            v0 = jsonParser.c(null);
          }
          // A repeated key keeps its last value, because HashMap.put replaces the earlier one.
          hashMap0.put(k0, v0);
        }
        onlineChangeInfo.setUsers(hashMap0);
      } else {
        onlineChangeInfo.setUsers(null);
      }
    } else if ("users_mobile".equals(fieldName)) {
      // Handled exactly like users above.
      if (((rc2) jsonParser).d == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMap0 = new HashMap<String, String>();
        while (jsonParser.u() != JsonToken.END_OBJECT) {
          String k0 = jsonParser.p();
          jsonParser.u();
          String v0;
          if (((rc2) jsonParser).d == JsonToken.VALUE_NULL) {
            v0 = null;
          } else {
            v0 = jsonParser.c(null);
          }
          hashMap0.put(k0, v0);
        }
        onlineChangeInfo.setUsersMobile(hashMap0);
      } else {
        onlineChangeInfo.setUsersMobile(null);
      }
    }
  }

  @Override
  public void serialize(OnlineChangeInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }
    // team_index and time are always written, even when they are 0.
    long lTeam_index = object.getTeamIndex();
    jsonGenerator.b("team_index");
    jsonGenerator.h(lTeam_index);
    long lTime = object.getTime();
    jsonGenerator.b("time");
    jsonGenerator.h(lTime);
    Map<String, String> lUsers = object.getUsers();
    // A null map leaves the key out, so it reads back as null. Entries are written in the map's
    // own iteration order, not the order they arrived in.
    if (lUsers != null) {
      jsonGenerator.b("users");
      jsonGenerator.o();
      for (Map.Entry<String, String> entry0 : lUsers.entrySet()) {
        jsonGenerator.b(entry0.getKey().toString());
        if (entry0.getValue() != null) {
          jsonGenerator.c(entry0.getValue());
        }
      }
      jsonGenerator.l();
    }
    Map<String, String> lUsers_mobile = object.getUsersMobile();
    if (lUsers_mobile != null) {
      jsonGenerator.b("users_mobile");
      jsonGenerator.o();
      for (Map.Entry<String, String> entry0 : lUsers_mobile.entrySet()) {
        jsonGenerator.b(entry0.getKey().toString());
        if (entry0.getValue() != null) {
          jsonGenerator.c(entry0.getValue());
        }
      }
      jsonGenerator.l();
    }
    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
