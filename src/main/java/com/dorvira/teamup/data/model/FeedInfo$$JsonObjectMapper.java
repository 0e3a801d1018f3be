package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.ParserMinimalBase;

public final class FeedInfo$$JsonObjectMapper extends JsonMapper<FeedInfo> {
  /**
   * Element mappers are looked up once and reused for every list item.
   */
  public static final JsonMapper<FileInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FileInfo.class);
  public static final JsonMapper<FeedReplyInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDREPLYINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FeedReplyInfo.class);
  public static final JsonMapper<Like> COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Like.class);
  public static final JsonMapper<Read> COM_DORVIRA_TEAMUP_DATA_MODEL_READ__JSONOBJECTMAPPER = LoganSquare.mapperFor(Read.class);

  /**
   * Returns null, not an empty FeedInfo, when the value is not a JSON object, so callers must
   * handle null.
   */
  @Override
  public FeedInfo parse(JsonParser parser) throws IOException {
    FeedInfo instance = new FeedInfo();
    if (((ParserMinimalBase) parser).d == null) {
      parser.u();
    }
    if (((ParserMinimalBase) parser).d != JsonToken.START_OBJECT) {
      parser.v();
      return null;
    }
    // Visits each key/value pair until END_OBJECT and hands every key to parseField.
    while (parser.u() != JsonToken.END_OBJECT) {
      String fieldName = parser.l();
      parser.u();
      parseField(instance, fieldName, parser);
      parser.v();
    }
    return instance;
  }

  /**
   * Keys are matched case-sensitively. Unknown keys change nothing. Absent keys keep FeedInfo's
   * initializer values: content is "", files, replies and likes are empty, and reads is null.
   */
  @Override
  public void parseField(FeedInfo instance, String fieldName, JsonParser parser) throws IOException {
    if ("content".equals(fieldName)) {
      instance.content = parser.c(null);
    } else if ("created".equals(fieldName)) {
      instance.created = parser.t();
    } else if ("feed".equals(fieldName)) {
      instance.feedId = parser.t();
    } else if ("feedgroup".equals(fieldName)) {
      instance.feedGroupId = parser.t();
    } else if ("filecount".equals(fieldName)) {
      instance.fileCount = parser.s();
    } else if ("files".equals(fieldName)) {
      // Any non-array value, such as JSON null, sets the list to null rather than empty. The same
      // rule applies to likes, reads and replies, so readers must null-check them.
      if (((ParserMinimalBase) parser).d == JsonToken.START_ARRAY) {
        ArrayList<FileInfo> collection1 = new ArrayList<FileInfo>();
        while (parser.u() != JsonToken.END_ARRAY) {
          FileInfo item1 = COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.parse(parser);
          collection1.add(item1);
        }
        instance.files = collection1;
      } else {
        instance.files = null;
      }
    } else if ("groupname".equals(fieldName)) {
      instance.groupName = parser.c(null);
    } else if ("inform".equals(fieldName)) {
      instance.inform = parser.s();
    } else if ("len".equals(fieldName)) {
      instance.length = parser.s();
    } else if ("likecount".equals(fieldName)) {
      instance.likeCount = parser.s();
    } else if ("liked".equals(fieldName)) {
      instance.liked = parser.s();
    } else if ("likes".equals(fieldName)) {
      if (((ParserMinimalBase) parser).d == JsonToken.START_ARRAY) {
        ArrayList<Like> collection2 = new ArrayList<Like>();
        while (parser.u() != JsonToken.END_ARRAY) {
          Like item2 = COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER.parse(parser);
          collection2.add(item2);
        }
        instance.likes = collection2;
      } else {
        instance.likes = null;
      }
    } else if ("mediacount".equals(fieldName)) {
      instance.mediaCount = parser.s();
    } else if ("parent".equals(fieldName)) {
      instance.parentId = parser.t();
    } else if ("push".equals(fieldName)) {
      instance.push = parser.s();
    } else if ("readcount".equals(fieldName)) {
      instance.readCount = parser.t();
    } else if ("reads".equals(fieldName)) {
      if (((ParserMinimalBase) parser).d == JsonToken.START_ARRAY) {
        ArrayList<Read> collection3 = new ArrayList<Read>();
        while (parser.u() != JsonToken.END_ARRAY) {
          Read item3 = COM_DORVIRA_TEAMUP_DATA_MODEL_READ__JSONOBJECTMAPPER.parse(parser);
          collection3.add(item3);
        }
        instance.reads = collection3;
      } else {
        instance.reads = null;
      }
    } else if ("removable".equals(fieldName)) {
      instance.removable = parser.s();
    } else if ("replies".equals(fieldName)) {
      if (((ParserMinimalBase) parser).d == JsonToken.START_ARRAY) {
        ArrayList<FeedReplyInfo> collection4 = new ArrayList<FeedReplyInfo>();
        while (parser.u() != JsonToken.END_ARRAY) {
          FeedReplyInfo item4 = COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDREPLYINFO__JSONOBJECTMAPPER.parse(parser);
          collection4.add(item4);
        }
        instance.replies = collection4;
      } else {
        instance.replies = null;
      }
    } else if ("reply".equals(fieldName)) {
      instance.replyId = parser.t();
    } else if ("replycount".equals(fieldName)) {
      instance.replyCount = parser.s();
    } else if ("tagfeeds".equals(fieldName)) {
      // Stored as the raw string; feedIdSet is not filled here, so parseFeedIds must be called
      // separately.
      instance.tagFeeds = parser.c(null);
    } else if ("tagusers".equals(fieldName)) {
      instance.tagUsers = parser.c(null);
    } else if ("team".equals(fieldName)) {
      instance.teamId = parser.t();
    } else if ("type".equals(fieldName)) {
      instance.type = parser.s();
    } else if ("user".equals(fieldName)) {
      instance.userId = parser.t();
    } else if ("watch".equals(fieldName)) {
      instance.watch = parser.s();
    }
  }

  /**
   * Keys are written in alphabetical order. Primitives are always written, even when 0. Strings
   * and lists are written only when non-null, so a null field is absent rather than JSON null.
   * userInfo, memo, note, summary and the id sets are never written.
   */
  @Override
  public void serialize(FeedInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }

    // A null content is omitted. On parse the absent key leaves the default "", so null comes back
    // as "".
    if (object.content != null) {
      jsonGenerator.b("content");
      jsonGenerator.c(object.content);
    }

    long lvalCreated = object.created;
    jsonGenerator.b("created");
    jsonGenerator.h(lvalCreated);

    long lvalFeed = object.feedId;
    jsonGenerator.b("feed");
    jsonGenerator.h(lvalFeed);

    long lvalFeedgroup = object.feedGroupId;
    jsonGenerator.b("feedgroup");
    jsonGenerator.h(lvalFeedgroup);

    int lvalFilecount = object.fileCount;
    jsonGenerator.b("filecount");
    jsonGenerator.b(lvalFilecount);

    // A null files list is omitted. Parsing then leaves the default empty list, so null becomes
    // empty after a round trip.
    List<FileInfo> lfilesList = object.files;
    if (lfilesList != null) {
      jsonGenerator.b("files");
      jsonGenerator.n();

      for (FileInfo lfilesListItem : lfilesList) {
        // Null items are skipped, so a three-item list with one null item writes a two-element
        // array.
        if (lfilesListItem != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.serialize(lfilesListItem, jsonGenerator, true);
        }
      }

      jsonGenerator.k();
    }

    if (object.groupName != null) {
      jsonGenerator.b("groupname");
      jsonGenerator.c(object.groupName);
    }

    int lvalInform = object.inform;
    jsonGenerator.b("inform");
    jsonGenerator.b(lvalInform);

    int lvalLen = object.length;
    jsonGenerator.b("len");
    jsonGenerator.b(lvalLen);

    int lvalLikecount = object.likeCount;
    jsonGenerator.b("likecount");
    jsonGenerator.b(lvalLikecount);

    int lvalLiked = object.liked;
    jsonGenerator.b("liked");
    jsonGenerator.b(lvalLiked);

    List<Like> llikesList = object.likes;
    if (llikesList != null) {
      jsonGenerator.b("likes");
      jsonGenerator.n();

      for (Like llikesListItem : llikesList) {
        if (llikesListItem != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER.serialize(llikesListItem, jsonGenerator, true);
        }
      }

      jsonGenerator.k();
    }

    int lvalMediacount = object.mediaCount;
    jsonGenerator.b("mediacount");
    jsonGenerator.b(lvalMediacount);

    long lvalParent = object.parentId;
    jsonGenerator.b("parent");
    jsonGenerator.h(lvalParent);

    int lvalPush = object.push;
    jsonGenerator.b("push");
    jsonGenerator.b(lvalPush);

    long lvalReadcount = object.readCount;
    jsonGenerator.b("readcount");
    jsonGenerator.h(lvalReadcount);

    // reads defaults to null, so this key appears only when a list was set.
    List<Read> lreadsList = object.reads;
    if (lreadsList != null) {
      jsonGenerator.b("reads");
      jsonGenerator.n();

      for (Read lreadsListItem : lreadsList) {
        if (lreadsListItem != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_READ__JSONOBJECTMAPPER.serialize(lreadsListItem, jsonGenerator, true);
        }
      }

      jsonGenerator.k();
    }

    int lvalRemovable = object.removable;
    jsonGenerator.b("removable");
    jsonGenerator.b(lvalRemovable);

    List<FeedReplyInfo> lrepliesList = object.replies;
    if (lrepliesList != null) {
      jsonGenerator.b("replies");
      jsonGenerator.n();

      for (FeedReplyInfo lrepliesListItem : lrepliesList) {
        if (lrepliesListItem != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDREPLYINFO__JSONOBJECTMAPPER.serialize(lrepliesListItem, jsonGenerator, true);
        }
      }

      jsonGenerator.k();
    }

    long lvalReply = object.replyId;
    jsonGenerator.b("reply");
    jsonGenerator.h(lvalReply);

    int lvalReplycount = object.replyCount;
    jsonGenerator.b("replycount");
    jsonGenerator.b(lvalReplycount);

    // The id sets are not serialized; the receiver must rebuild them from these strings with
    // parseFeedIds and parseUserIds.
    if (object.tagFeeds != null) {
      jsonGenerator.b("tagfeeds");
      jsonGenerator.c(object.tagFeeds);
    }

    if (object.tagUsers != null) {
      jsonGenerator.b("tagusers");
      jsonGenerator.c(object.tagUsers);
    }

    long lvalTeam = object.teamId;
    jsonGenerator.b("team");
    jsonGenerator.h(lvalTeam);

    int lvalType = object.type;
    jsonGenerator.b("type");
    jsonGenerator.b(lvalType);

    long lvalUser = object.userId;
    jsonGenerator.b("user");
    jsonGenerator.h(lvalUser);

    int lvalWatch = object.watch;
    jsonGenerator.b("watch");
    jsonGenerator.b(lvalWatch);

    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
