/*
 * Converts FeedInfo objects to and from JSON using a streaming Jackson parser and generator, for
 * LoganSquare. parse walks one JSON object key by key and passes each value to parseField.
 * parseField matches the key against a fixed set of wire names and fills the matching FeedInfo
 * field. Nested arrays of files, likes, reads and replies are handed to the per-type mappers held
 * in the static fields. serialize writes the same names back: it always emits every numeric field
 * but leaves out null strings and null lists. Keys that parseField does not list are ignored, so
 * extra server fields do not break parsing.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FeedInfo$$JsonObjectMapper extends JsonMapper<FeedInfo> {
  /**
   * Mappers for the element types of the four list fields, looked up from LoganSquare once when
   * the class loads and shared by parse and serialize.
   */
  public static final JsonMapper<FileInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FileInfo.class);
  public static final JsonMapper<FeedReplyInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDREPLYINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FeedReplyInfo.class);
  public static final JsonMapper<Like> COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Like.class);
  public static final JsonMapper<Read> COM_DORVIRA_TEAMUP_DATA_MODEL_READ__JSONOBJECTMAPPER = LoganSquare.mapperFor(Read.class);

  /**
   * Expects the parser to be before or on the opening brace of a FeedInfo object. If the current
   * token is anything else, such as a JSON null or an array, it skips that value and returns null
   * instead of an instance.
   */
  @Override
  public FeedInfo parse(JsonParser parser) throws IOException {
    FeedInfo instance = new FeedInfo();
    // A fresh parser has no current token yet, so step once onto the first one.
    if (parser.getCurrentToken() == null) {
      parser.nextToken();
    }
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    // Each pass reads a key, advances to its value and lets parseField consume it; the loop stops
    // at the object's closing brace.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = parser.getCurrentName();
      parser.nextToken();
      parseField(instance, fieldName, parser);
      // For a value parseField ignored, such as an unknown key holding an object or array, this
      // skips the whole nested value so the next nextToken lands on the following key. After a
      // scalar, or a list parseField already read up to END_ARRAY, it does nothing.
      parser.skipChildren();
    }
    return instance;
  }

  /**
   * Leaves the parser on the last token of the value it read. Scalars use Jackson's lenient
   * getValueAs calls: a JSON null or an unconvertible value gives 0 for numbers and null for
   * strings. For example, "created": null sets created to 0, and "content": null replaces the
   * default empty content with null. A key appearing twice is applied twice, and the later value
   * wins.
   */
  @Override
  public void parseField(FeedInfo instance, String fieldName, JsonParser parser) throws IOException {
    if ("content".equals(fieldName)) {
      instance.content = parser.getValueAsString(null);
    } else if ("created".equals(fieldName)) {
      instance.created = parser.getValueAsLong();
    } else if ("feed".equals(fieldName)) {
      instance.feedId = parser.getValueAsLong();
    } else if ("feedgroup".equals(fieldName)) {
      instance.feedGroupId = parser.getValueAsLong();
    } else if ("filecount".equals(fieldName)) {
      instance.fileCount = parser.getValueAsInt();
    } else if ("files".equals(fieldName)) {
      // A list key holding anything but an array, such as null, sets the field to null rather than
      // keeping the empty list FeedInfo starts with. An empty array gives an empty list.
      if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FileInfo> collection1 = new ArrayList<FileInfo>();
        // Each element is parsed by the FileInfo mapper starting on the element's first token.
        // That mapper must leave the parser on the element's last token so that nextToken reaches
        // the next element or END_ARRAY.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
          FileInfo item1 = COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.parse(parser);
          collection1.add(item1);
        }
        instance.files = collection1;
      } else {
        instance.files = null;
      }
    } else if ("groupname".equals(fieldName)) {
      instance.groupName = parser.getValueAsString(null);
    } else if ("inform".equals(fieldName)) {
      instance.inform = parser.getValueAsInt();
    } else if ("len".equals(fieldName)) {
      instance.length = parser.getValueAsInt();
    } else if ("likecount".equals(fieldName)) {
      instance.likeCount = parser.getValueAsInt();
    } else if ("liked".equals(fieldName)) {
      instance.liked = parser.getValueAsInt();
    } else if ("likes".equals(fieldName)) {
      // Same array handling as files, building an ArrayList because the likes field is declared as
      // ArrayList rather than List.
      if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Like> collection2 = new ArrayList<Like>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
          Like item2 = COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER.parse(parser);
          collection2.add(item2);
        }
        instance.likes = collection2;
      } else {
        instance.likes = null;
      }
    } else if ("mediacount".equals(fieldName)) {
      instance.mediaCount = parser.getValueAsInt();
    } else if ("parent".equals(fieldName)) {
      instance.parentId = parser.getValueAsLong();
    } else if ("push".equals(fieldName)) {
      instance.push = parser.getValueAsInt();
    } else if ("readcount".equals(fieldName)) {
      instance.readCount = parser.getValueAsLong();
    } else if ("reads".equals(fieldName)) {
      if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Read> collection3 = new ArrayList<Read>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
          Read item3 = COM_DORVIRA_TEAMUP_DATA_MODEL_READ__JSONOBJECTMAPPER.parse(parser);
          collection3.add(item3);
        }
        instance.reads = collection3;
      } else {
        instance.reads = null;
      }
    } else if ("removable".equals(fieldName)) {
      instance.removable = parser.getValueAsInt();
    } else if ("replies".equals(fieldName)) {
      if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FeedReplyInfo> collection4 = new ArrayList<FeedReplyInfo>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
          FeedReplyInfo item4 = COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDREPLYINFO__JSONOBJECTMAPPER.parse(parser);
          collection4.add(item4);
        }
        instance.replies = collection4;
      } else {
        instance.replies = null;
      }
    } else if ("reply".equals(fieldName)) {
      instance.replyId = parser.getValueAsLong();
    } else if ("replycount".equals(fieldName)) {
      instance.replyCount = parser.getValueAsInt();
    } else if ("tagfeeds".equals(fieldName)) {
      instance.tagFeeds = parser.getValueAsString(null);
    } else if ("tagusers".equals(fieldName)) {
      instance.tagUsers = parser.getValueAsString(null);
    } else if ("team".equals(fieldName)) {
      instance.teamId = parser.getValueAsLong();
    } else if ("type".equals(fieldName)) {
      instance.type = parser.getValueAsInt();
    } else if ("user".equals(fieldName)) {
      instance.userId = parser.getValueAsLong();
    } else if ("watch".equals(fieldName)) {
      instance.watch = parser.getValueAsInt();
    }
  }

  /**
   * With writeStartAndEnd false, only the fields are written, for a caller that has already opened
   * the object and will close it. Keys come out in alphabetical order of their JSON names, and
   * each list element is written through its own mapper as a complete object.
   */
  @Override
  public void serialize(FeedInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Strings are written only when non-null. A null content is therefore absent from the output,
    // and parsing that output back leaves content at its default empty string.
    if (object.content != null) {
      jsonGenerator.writeFieldName("content");
      jsonGenerator.writeString(object.content);
    }

    // Numeric fields have no absent state and are always written; a zero id goes out as 0.
    long lvalCreated = object.created;
    jsonGenerator.writeFieldName("created");
    jsonGenerator.writeNumber(lvalCreated);

    long lvalFeed = object.feedId;
    jsonGenerator.writeFieldName("feed");
    jsonGenerator.writeNumber(lvalFeed);

    long lvalFeedgroup = object.feedGroupId;
    jsonGenerator.writeFieldName("feedgroup");
    jsonGenerator.writeNumber(lvalFeedgroup);

    int lvalFilecount = object.fileCount;
    jsonGenerator.writeFieldName("filecount");
    jsonGenerator.writeNumber(lvalFilecount);

    List<FileInfo> lfilesList = object.files;
    // A null list leaves the key out entirely, while an empty list writes "files": [].
    if (lfilesList != null) {
      jsonGenerator.writeFieldName("files");
      jsonGenerator.writeStartArray();

      // Null entries are dropped, so a list holding a, null and b serializes as a two-element
      // array.
      for (FileInfo lfilesListItem : lfilesList) {
        if (lfilesListItem != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.serialize(lfilesListItem, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (object.groupName != null) {
      jsonGenerator.writeFieldName("groupname");
      jsonGenerator.writeString(object.groupName);
    }

    int lvalInform = object.inform;
    jsonGenerator.writeFieldName("inform");
    jsonGenerator.writeNumber(lvalInform);

    int lvalLen = object.length;
    jsonGenerator.writeFieldName("len");
    jsonGenerator.writeNumber(lvalLen);

    int lvalLikecount = object.likeCount;
    jsonGenerator.writeFieldName("likecount");
    jsonGenerator.writeNumber(lvalLikecount);

    int lvalLiked = object.liked;
    jsonGenerator.writeFieldName("liked");
    jsonGenerator.writeNumber(lvalLiked);

    List<Like> llikesList = object.likes;
    if (llikesList != null) {
      jsonGenerator.writeFieldName("likes");
      jsonGenerator.writeStartArray();

      for (Like llikesListItem : llikesList) {
        if (llikesListItem != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER.serialize(llikesListItem, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    int lvalMediacount = object.mediaCount;
    jsonGenerator.writeFieldName("mediacount");
    jsonGenerator.writeNumber(lvalMediacount);

    long lvalParent = object.parentId;
    jsonGenerator.writeFieldName("parent");
    jsonGenerator.writeNumber(lvalParent);

    int lvalPush = object.push;
    jsonGenerator.writeFieldName("push");
    jsonGenerator.writeNumber(lvalPush);

    long lvalReadcount = object.readCount;
    jsonGenerator.writeFieldName("readcount");
    jsonGenerator.writeNumber(lvalReadcount);

    // reads defaults to null in FeedInfo, so the key is usually absent, and parsing such output
    // leaves reads null again.
    List<Read> lreadsList = object.reads;
    if (lreadsList != null) {
      jsonGenerator.writeFieldName("reads");
      jsonGenerator.writeStartArray();

      for (Read lreadsListItem : lreadsList) {
        if (lreadsListItem != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_READ__JSONOBJECTMAPPER.serialize(lreadsListItem, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    int lvalRemovable = object.removable;
    jsonGenerator.writeFieldName("removable");
    jsonGenerator.writeNumber(lvalRemovable);

    List<FeedReplyInfo> lrepliesList = object.replies;
    if (lrepliesList != null) {
      jsonGenerator.writeFieldName("replies");
      jsonGenerator.writeStartArray();

      for (FeedReplyInfo lrepliesListItem : lrepliesList) {
        if (lrepliesListItem != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDREPLYINFO__JSONOBJECTMAPPER.serialize(lrepliesListItem, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    long lvalReply = object.replyId;
    jsonGenerator.writeFieldName("reply");
    jsonGenerator.writeNumber(lvalReply);

    int lvalReplycount = object.replyCount;
    jsonGenerator.writeFieldName("replycount");
    jsonGenerator.writeNumber(lvalReplycount);

    if (object.tagFeeds != null) {
      jsonGenerator.writeFieldName("tagfeeds");
      jsonGenerator.writeString(object.tagFeeds);
    }

    if (object.tagUsers != null) {
      jsonGenerator.writeFieldName("tagusers");
      jsonGenerator.writeString(object.tagUsers);
    }

    long lvalTeam = object.teamId;
    jsonGenerator.writeFieldName("team");
    jsonGenerator.writeNumber(lvalTeam);

    int lvalType = object.type;
    jsonGenerator.writeFieldName("type");
    jsonGenerator.writeNumber(lvalType);

    long lvalUser = object.userId;
    jsonGenerator.writeFieldName("user");
    jsonGenerator.writeNumber(lvalUser);

    int lvalWatch = object.watch;
    jsonGenerator.writeFieldName("watch");
    jsonGenerator.writeNumber(lvalWatch);

    // Closes the object only if this call opened it, keeping the braces balanced when the fields
    // are embedded in a caller's object.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
