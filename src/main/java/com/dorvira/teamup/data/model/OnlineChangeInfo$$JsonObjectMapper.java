/*
 * Maps OnlineChangeInfo to and from JSON: two long fields, team_index and time, plus two
 * string-to-string maps, users and users_mobile. parse walks the top object and lets parseField
 * route each key to a setter, and both map keys use the same reading logic. serialize mirrors this
 * by writing both longs every time and each map only when it is non-null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class OnlineChangeInfo$$JsonObjectMapper extends JsonMapper<OnlineChangeInfo> {

  @Override
  public OnlineChangeInfo parse(JsonParser jsonParser) throws IOException {
    OnlineChangeInfo onlineChangeInfo = new OnlineChangeInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(onlineChangeInfo, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return onlineChangeInfo;
  }

  @Override
  public void parseField(OnlineChangeInfo onlineChangeInfo, String fieldName, JsonParser jsonParser) throws IOException {
    // A missing key leaves the constructor's 0 in place, and a JSON null also gives 0 through
    // getValueAsLong.
    if ("team_index".equals(fieldName)) {
      onlineChangeInfo.setTeamIndex(jsonParser.getValueAsLong());
    } else if ("time".equals(fieldName)) {
      onlineChangeInfo.setTime(jsonParser.getValueAsLong());
    } else if ("users".equals(fieldName)) {
      // Only a JSON object becomes a map. A null or any other value sets the field to null instead
      // of an empty map.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMap0 = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          // Inside the object the current token is the field name, so getText returns the key. A
          // repeated key overwrites the earlier entry in the HashMap.
          String k0 = jsonParser.getText();
          jsonParser.nextToken();
          String v0;
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            v0 = null;
          } else {
            // Non-string scalars come back as their text, so {"12": 3} stores "3" under "12".
            v0 = jsonParser.getValueAsString(null);
          }
          hashMap0.put(k0, v0);
        }
        onlineChangeInfo.setUsers(hashMap0);
      } else {
        onlineChangeInfo.setUsers(null);
      }
    } else if ("users_mobile".equals(fieldName)) {
      // Read the same way as users and stored through setUsersMobile.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, String> hashMap0 = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String k0 = jsonParser.getText();
          jsonParser.nextToken();
          String v0;
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            v0 = null;
          } else {
            v0 = jsonParser.getValueAsString(null);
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
      jsonGenerator.writeStartObject();
    }
    long lTeam_index = object.getTeamIndex();
    jsonGenerator.writeFieldName("team_index");
    jsonGenerator.writeNumber(lTeam_index);
    long lTime = object.getTime();
    jsonGenerator.writeFieldName("time");
    jsonGenerator.writeNumber(lTime);
    // A null map leaves out the "users" key entirely. Keys come out in the map's own iteration
    // order, which for a parsed HashMap need not match the input.
    Map<String, String> lUsers = object.getUsers();
    if (lUsers != null) {
      jsonGenerator.writeFieldName("users");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, String> entry0 : lUsers.entrySet()) {
        jsonGenerator.writeFieldName(entry0.getKey().toString());
        // Null values are written as JSON null, so {"7": null} round-trips unchanged.
        if (entry0.getValue() != null) {
          jsonGenerator.writeString(entry0.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    Map<String, String> lUsers_mobile = object.getUsersMobile();
    if (lUsers_mobile != null) {
      jsonGenerator.writeFieldName("users_mobile");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, String> entry0 : lUsers_mobile.entrySet()) {
        jsonGenerator.writeFieldName(entry0.getKey().toString());
        if (entry0.getValue() != null) {
          jsonGenerator.writeString(entry0.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
