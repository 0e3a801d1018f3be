package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.ed2;
import unnamed.gc2;
import unnamed.ic2;
import unnamed.kc2;
import unnamed.rc2;

/**
 * A non-object input gives null. Absent keys leave the longs at 0 and the strings at null. Unknown
 * keys are ignored.
 */
public final class TeamLicenseInfo$$JsonObjectMapper extends JsonMapper<TeamLicenseInfo> {
  @Override
  public TeamLicenseInfo parse(ic2 jp) throws IOException {
    TeamLicenseInfo instance = new TeamLicenseInfo();
    if (((rc2) jp).d == null) {
      jp.u();
    }
    if (((rc2) jp).d != kc2.START_OBJECT) {
      jp.v();
      return null;
    }
    while (jp.u() != kc2.END_OBJECT) {
      String fieldName = jp.l();
      jp.u();
      parseField(instance, fieldName, jp);
      jp.v();
    }
    return instance;
  }

  @Override
  public void parseField(TeamLicenseInfo instance, String fieldName, ic2 jp) throws IOException {
    // Keys must match exactly and case-sensitively. The order of the checks does not matter,
    // because each key matches at most one branch.
    if ("user_disk_size".equals(fieldName)) {
      instance.userDiskSize = jp.t();
    } else if ("end_date".equals(fieldName)) {
      instance.endDate = jp.c(null);
    } else if ("license_type".equals(fieldName)) {
      instance.licenseType = jp.c(null);
    } else if ("start_date".equals(fieldName)) {
      instance.startDate = jp.c(null);
    } else if ("team_index".equals(fieldName)) {
      instance.teamIndex = jp.t();
    } else if ("upload_limit".equals(fieldName)) {
      instance.uploadLimit = jp.t();
    } else if ("user_count".equals(fieldName)) {
      instance.userCount = jp.t();
    } else if ("user_idx".equals(fieldName)) {
      instance.userIdx = jp.t();
    }
  }

  /**
   * All five longs are always written, even when 0. The three date and type strings are written
   * only when non-null, so a null survives a round trip as a missing key.
   */
  @Override
  public void serialize(TeamLicenseInfo object, gc2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }

    long lslocaluserDiskSize = object.userDiskSize;
    jsonGenerator.b("user_disk_size");
    jsonGenerator.h(lslocaluserDiskSize);

    String lslocalendDate = object.endDate;
    if (lslocalendDate != null) {
      gc2 stringWriter = (ed2) jsonGenerator;
      stringWriter.b("end_date");
      stringWriter.c(lslocalendDate);
    }

    String lslocallicenseType = object.licenseType;
    if (lslocallicenseType != null) {
      gc2 stringWriter = (ed2) jsonGenerator;
      stringWriter.b("license_type");
      stringWriter.c(lslocallicenseType);
    }

    String lslocalstartDate = object.startDate;
    if (lslocalstartDate != null) {
      gc2 stringWriter = (ed2) jsonGenerator;
      stringWriter.b("start_date");
      stringWriter.c(lslocalstartDate);
    }

    // The key order in the output differs from the field order. JSON objects do not depend on key
    // order.
    long lslocalteamIndex = object.teamIndex;
    jsonGenerator.b("team_index");
    jsonGenerator.h(lslocalteamIndex);

    long lslocaluploadLimit = object.uploadLimit;
    jsonGenerator.b("upload_limit");
    jsonGenerator.h(lslocaluploadLimit);

    long lslocaluserCount = object.userCount;
    jsonGenerator.b("user_count");
    jsonGenerator.h(lslocaluserCount);

    long lslocaluserIdx = object.userIdx;
    jsonGenerator.b("user_idx");
    jsonGenerator.h(lslocaluserIdx);

    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
