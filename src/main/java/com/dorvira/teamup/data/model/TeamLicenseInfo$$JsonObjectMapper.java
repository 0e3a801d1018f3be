/*
 * Converts TeamLicenseInfo to and from JSON with Jackson's streaming API, in the same pattern as
 * the TeamInfo mapper. parse checks that the value is an object and feeds each key's value to
 * parseField, while serialize writes the key-value pairs, wrapped in braces only when
 * writeStartAndEnd is true. Every field is a flat scalar, so no nested mappers are needed.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class TeamLicenseInfo$$JsonObjectMapper extends JsonMapper<TeamLicenseInfo> {
  @Override
  public TeamLicenseInfo parse(JsonParser jp) throws IOException {
    TeamLicenseInfo instance = new TeamLicenseInfo();
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // A non-object value such as a JSON null gives a null result instead of an empty license.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(instance, fieldName, jp);
      // Skips a nested object or array found under a key; scalar values leave nothing to skip.
      jp.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TeamLicenseInfo instance, String fieldName, JsonParser jp) throws IOException {
    // Keys not matched below are ignored and leave their fields at their defaults; each long goes
    // through getValueAsLong, which yields 0 for a JSON null or text that is not a number.
    if ("user_disk_size".equals(fieldName)) {
      instance.userDiskSize = jp.getValueAsLong();
    } else if ("end_date".equals(fieldName)) {
      // Dates stay as the raw strings from the JSON; no date parsing happens here.
      instance.endDate = jp.getValueAsString(null);
    } else if ("license_type".equals(fieldName)) {
      instance.licenseType = jp.getValueAsString(null);
    } else if ("start_date".equals(fieldName)) {
      instance.startDate = jp.getValueAsString(null);
    } else if ("team_index".equals(fieldName)) {
      instance.teamIndex = jp.getValueAsLong();
    } else if ("upload_limit".equals(fieldName)) {
      instance.uploadLimit = jp.getValueAsLong();
    } else if ("user_count".equals(fieldName)) {
      instance.userCount = jp.getValueAsLong();
    } else if ("user_idx".equals(fieldName)) {
      instance.userIdx = jp.getValueAsLong();
    }
  }

  @Override
  public void serialize(TeamLicenseInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // The five long fields are always written, 0 included, while the three strings are written
    // only when non-null.
    long lslocaluserDiskSize = object.userDiskSize;
    jsonGenerator.writeFieldName("user_disk_size");
    jsonGenerator.writeNumber(lslocaluserDiskSize);

    String lslocalendDate = object.endDate;
    if (lslocalendDate != null) {
      JsonGenerator stringWriter = jsonGenerator;
      stringWriter.writeFieldName("end_date");
      stringWriter.writeString(lslocalendDate);
    }

    String lslocallicenseType = object.licenseType;
    if (lslocallicenseType != null) {
      JsonGenerator stringWriter = jsonGenerator;
      stringWriter.writeFieldName("license_type");
      stringWriter.writeString(lslocallicenseType);
    }

    String lslocalstartDate = object.startDate;
    if (lslocalstartDate != null) {
      JsonGenerator stringWriter = jsonGenerator;
      stringWriter.writeFieldName("start_date");
      stringWriter.writeString(lslocalstartDate);
    }

    long lslocalteamIndex = object.teamIndex;
    jsonGenerator.writeFieldName("team_index");
    jsonGenerator.writeNumber(lslocalteamIndex);

    long lslocaluploadLimit = object.uploadLimit;
    jsonGenerator.writeFieldName("upload_limit");
    jsonGenerator.writeNumber(lslocaluploadLimit);

    long lslocaluserCount = object.userCount;
    jsonGenerator.writeFieldName("user_count");
    jsonGenerator.writeNumber(lslocaluserCount);

    long lslocaluserIdx = object.userIdx;
    jsonGenerator.writeFieldName("user_idx");
    jsonGenerator.writeNumber(lslocaluserIdx);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
