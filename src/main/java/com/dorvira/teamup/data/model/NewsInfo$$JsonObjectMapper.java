package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.ed2;
import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

/**
 * Maps every JSON field of NewsInfo. actorInfo, feedUserInfo, replyInfo and parentInfo are neither
 * read nor written.
 */
public final class NewsInfo$$JsonObjectMapper extends JsonMapper<NewsInfo> {
  @Override
  public NewsInfo parse(JsonParser jsonParser) throws IOException {
    NewsInfo instance = new NewsInfo();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }

    // A non-object value yields null rather than an empty NewsInfo.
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
  public void parseField(NewsInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys are matched by name, so their order in the JSON does not matter, and a repeated key
    // keeps its last value. Unknown keys are ignored, which leaves numbers at 0 and strings at
    // null.
    if ("content".equals(fieldName)) {
      instance.content = jsonParser.c(null);
    } else if ("created".equals(fieldName)) {
      instance.created = jsonParser.t();
    } else if ("feed".equals(fieldName)) {
      instance.feedId = jsonParser.t();
    } else if ("feedgroup".equals(fieldName)) {
      instance.feedGroupId = jsonParser.t();
    } else if ("feeduser".equals(fieldName)) {
      instance.feedUserId = jsonParser.t();
    } else if ("groupname".equals(fieldName)) {
      instance.groupName = jsonParser.c(null);
    } else if ("joincount".equals(fieldName)) {
      instance.joinCount = jsonParser.s();
    } else if ("len".equals(fieldName)) {
      instance.length = jsonParser.t();
    } else if ("noti".equals(fieldName)) {
      instance.notiId = jsonParser.t();
    } else if ("parent".equals(fieldName)) {
      instance.parentId = jsonParser.t();
    } else if ("replyuser".equals(fieldName)) {
      instance.replyUserId = jsonParser.t();
    } else if ("push".equals(fieldName)) {
      instance.push = jsonParser.s();
    } else if ("reply".equals(fieldName)) {
      instance.replyId = jsonParser.t();
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.s();
    } else if ("team".equals(fieldName)) {
      instance.teamId = jsonParser.t();
    } else if ("type".equals(fieldName)) {
      // A missing type key leaves type null, and calling the NewsInfo type checks on such an
      // instance throws NullPointerException.
      instance.type = jsonParser.c(null);
    } else if ("user".equals(fieldName)) {
      instance.userId = jsonParser.t();
    }
  }

  @Override
  public void serialize(NewsInfo object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.o();
    }

    // The string fields content, groupname and type are omitted when null rather than written as
    // JSON null. Parsing that output leaves them null again.
    if (object.content != null) {
      String lvalue = object.content;
      ((ed2) generator).b("content");
      ((ed2) generator).c(lvalue);
    }
    // Numeric fields are always written, even when 0, because primitives have no null to skip.
    generator.b("created");
    generator.h(object.created);
    generator.b("feed");
    generator.h(object.feedId);
    generator.b("feedgroup");
    generator.h(object.feedGroupId);
    generator.b("feeduser");
    generator.h(object.feedUserId);
    if (object.groupName != null) {
      String lvalue = object.groupName;
      ((ed2) generator).b("groupname");
      ((ed2) generator).c(lvalue);
    }
    generator.b("joincount");
    generator.b(object.joinCount);
    generator.b("len");
    generator.h(object.length);
    generator.b("noti");
    generator.h(object.notiId);
    generator.b("parent");
    generator.h(object.parentId);
    generator.b("replyuser");
    generator.h(object.replyUserId);
    generator.b("push");
    generator.b(object.push);
    generator.b("reply");
    generator.h(object.replyId);
    generator.b("status");
    generator.b(object.status);
    generator.b("team");
    generator.h(object.teamId);
    if (object.type != null) {
      String lvalue = object.type;
      ((ed2) generator).b("type");
      ((ed2) generator).c(lvalue);
    }
    generator.b("user");
    generator.h(object.userId);

    if (writeStartAndEnd) {
      generator.l();
    }
  }
}
