/*
 * Maps FeedGroupInfo to and from a JSON object of numeric ids and flags, a group name and a nested
 * thumbnail object. parse walks the fields and parseField dispatches each by key. The thumbnail
 * goes to the ThumbnailInfo mapper held in a static field, which reads from the same parser.
 * serialize writes the keys in alphabetical order: every numeric field is emitted, while groupname
 * and thumbnail appear only when non-null. groupType and description have no JSON key and are
 * neither read nor written here.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FeedGroupInfo$$JsonObjectMapper extends JsonMapper<FeedGroupInfo> {
  /**
   * Looked up once when this class loads and shared by every parse and serialize call for the
   * nested thumbnail.
   */
  public static final JsonMapper<ThumbnailInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_THUMBNAILINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ThumbnailInfo.class);

  @Override
  public FeedGroupInfo parse(JsonParser jsonParser) throws IOException {
    FeedGroupInfo object = new FeedGroupInfo();
    // A fresh parser has no current token, so it steps once. When the thumbnail mapper is reused
    // mid-stream, the parser is already on a token and is not advanced.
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
      parseField(object, fieldName, jsonParser);
      // After parseField the parser sits on the last token it used. For a parsed thumbnail that is
      // its closing brace, so this skip does nothing there. For an ignored key whose value is an
      // object or array, it consumes the whole value.
      jsonParser.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(FeedGroupInfo object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("alertfeed".equals(fieldName)) {
      object.alertFeed = jsonParser.getValueAsInt();
    } else if ("alertreply".equals(fieldName)) {
      object.alertReply = jsonParser.getValueAsInt();
    } else if ("alerttype".equals(fieldName)) {
      object.alertType = jsonParser.getValueAsInt();
    } else if ("feedgroup".equals(fieldName)) {
      // getValueAsLong yields 0 for a JSON null or a non-numeric id, so such input cannot be told
      // apart from id 0.
      object.feedGroupId = jsonParser.getValueAsLong();
    } else if ("freeze".equals(fieldName)) {
      object.freeze = jsonParser.getValueAsInt();
    } else if ("groupname".equals(fieldName)) {
      // The null default means a JSON null or a non-scalar value sets groupName to null, replacing
      // its "" default. An absent key keeps "".
      object.groupName = jsonParser.getValueAsString(null);
    } else if ("invite".equals(fieldName)) {
      object.invite = jsonParser.getValueAsInt();
    } else if ("membertype".equals(fieldName)) {
      object.memberType = jsonParser.getValueAsInt();
    } else if ("newfeed".equals(fieldName)) {
      object.newFeed = jsonParser.getValueAsInt();
    } else if ("remove".equals(fieldName)) {
      object.remove = jsonParser.getValueAsInt();
    } else if ("replyremove".equals(fieldName)) {
      object.replyRemove = jsonParser.getValueAsInt();
    } else if ("replywrite".equals(fieldName)) {
      object.replyWrite = jsonParser.getValueAsInt();
    } else if ("star".equals(fieldName)) {
      object.star = jsonParser.getValueAsInt();
    } else if ("team".equals(fieldName)) {
      object.teamId = jsonParser.getValueAsLong();
    } else if ("thumbnail".equals(fieldName)) {
      // A thumbnail value that is not an object makes the nested parse return null, so thumbnail
      // stays null.
      object.thumbnail = COM_DORVIRA_TEAMUP_DATA_MODEL_THUMBNAILINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("usercount".equals(fieldName)) {
      object.userCount = jsonParser.getValueAsInt();
    } else if ("watchfeed".equals(fieldName)) {
      object.watchFeed = jsonParser.getValueAsInt();
    } else if ("writable".equals(fieldName)) {
      object.writable = jsonParser.getValueAsInt();
    } else if ("write".equals(fieldName)) {
      object.write = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(FeedGroupInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    int lalertFeed = object.alertFeed;
    jsonGenerator.writeFieldName("alertfeed");
    jsonGenerator.writeNumber(lalertFeed);
    int lalertReply = object.alertReply;
    jsonGenerator.writeFieldName("alertreply");
    jsonGenerator.writeNumber(lalertReply);
    int lalertType = object.alertType;
    jsonGenerator.writeFieldName("alerttype");
    jsonGenerator.writeNumber(lalertType);
    // Ids are written as plain numbers, so 0 goes out when none was parsed.
    long lfeedGroupId = object.feedGroupId;
    jsonGenerator.writeFieldName("feedgroup");
    jsonGenerator.writeNumber(lfeedGroupId);
    int lfreeze = object.freeze;
    jsonGenerator.writeFieldName("freeze");
    jsonGenerator.writeNumber(lfreeze);

    String lgroupName = object.groupName;
    // A null name omits the key entirely, so reading the output back restores the "" default
    // instead of null.
    if (lgroupName != null) {
      jsonGenerator.writeFieldName("groupname");
      jsonGenerator.writeString(lgroupName);
    }

    int linvite = object.invite;
    jsonGenerator.writeFieldName("invite");
    jsonGenerator.writeNumber(linvite);
    int lmemberType = object.memberType;
    jsonGenerator.writeFieldName("membertype");
    jsonGenerator.writeNumber(lmemberType);
    int lnewFeed = object.newFeed;
    jsonGenerator.writeFieldName("newfeed");
    jsonGenerator.writeNumber(lnewFeed);
    int lremove = object.remove;
    jsonGenerator.writeFieldName("remove");
    jsonGenerator.writeNumber(lremove);
    int lreplyRemove = object.replyRemove;
    jsonGenerator.writeFieldName("replyremove");
    jsonGenerator.writeNumber(lreplyRemove);
    int lreplyWrite = object.replyWrite;
    jsonGenerator.writeFieldName("replywrite");
    jsonGenerator.writeNumber(lreplyWrite);
    int lstar = object.star;
    jsonGenerator.writeFieldName("star");
    jsonGenerator.writeNumber(lstar);
    long lteamId = object.teamId;
    jsonGenerator.writeFieldName("team");
    jsonGenerator.writeNumber(lteamId);

    if (object.thumbnail != null) {
      jsonGenerator.writeFieldName("thumbnail");
      // Passing true makes the nested mapper write its own braces, since only the field name was
      // written here.
      COM_DORVIRA_TEAMUP_DATA_MODEL_THUMBNAILINFO__JSONOBJECTMAPPER.serialize(object.thumbnail, jsonGenerator, true);
    }

    int lusercount = object.userCount;
    jsonGenerator.writeFieldName("usercount");
    jsonGenerator.writeNumber(lusercount);
    int lwatchFeed = object.watchFeed;
    jsonGenerator.writeFieldName("watchfeed");
    jsonGenerator.writeNumber(lwatchFeed);
    int lwritable = object.writable;
    jsonGenerator.writeFieldName("writable");
    jsonGenerator.writeNumber(lwritable);
    int lwrite = object.write;
    jsonGenerator.writeFieldName("write");
    jsonGenerator.writeNumber(lwrite);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
