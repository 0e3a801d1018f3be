/*
 * Maps FeedReplyInfo to and from JSON via streaming Jackson tokens, using the names given in
 * FeedReplyInfo's JsonField annotations. parse walks one JSON object and hands each field's value
 * to parseField, which fills the matching member and ignores names it does not know. serialize
 * writes the same keys back out, with nested file entries delegated to the FileInfo mapper.
 * Primitive members are written on every call, while string and list members are left out when
 * null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class FeedReplyInfo$$JsonObjectMapper extends JsonMapper<FeedReplyInfo> {
    /**
     * Looked up once when the class loads and shared by parse and serialize for each element of
     * the "files" array.
     */
    public static final JsonMapper<FileInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FileInfo.class);

    /**
     * Returns null rather than an empty instance when the input is not an object, so callers must
     * handle a null result.
     */
    @Override
    public FeedReplyInfo parse(JsonParser jsonParser) throws IOException {
        FeedReplyInfo instance = new FeedReplyInfo();
        // A parser that has not been advanced yet has no current token, so it is moved to the
        // first token before the object check.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // An array, scalar or JSON null here is skipped as a whole, so the parser is left past the
        // value before null is returned.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Each pass starts on a field-name token; the extra nextToken moves onto that field's
        // value before parseField reads it.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // If parseField left a nested object or array unread, for example under an unknown
            // key, this jumps past its end so the next pass lands on the next field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * The parser is already on the value token when this is called; a name that matches no branch
     * leaves the instance unchanged.
     */
    @Override
    public void parseField(FeedReplyInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("contain".equals(fieldName)) {
            // Numeric members use Jackson's lenient getters, which give 0 when the token cannot be
            // converted, so a missing or null value reads the same as zero.
            instance.containId = jsonParser.getValueAsLong();
        } else if ("content".equals(fieldName)) {
            instance.content = jsonParser.getValueAsString((String) null);
        } else if ("created".equals(fieldName)) {
            instance.created = jsonParser.getValueAsLong();
        } else if ("feedgroup".equals(fieldName)) {
            instance.feedGroupId = jsonParser.getValueAsLong();
        } else if ("feeduser".equals(fieldName)) {
            instance.feedUserId = jsonParser.getValueAsLong();
        } else if ("files".equals(fieldName)) {
            // The array is read element by element until its END_ARRAY; each element goes through
            // the FileInfo mapper, so an element that is not an object is added to the list as
            // null.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<FileInfo> list = new ArrayList<FileInfo>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    FileInfo item = COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.parse(jsonParser);
                    list.add(item);
                }
                instance.files = list;
            } else {
                // Any non-array value, including JSON null, sets files to null, replacing the
                // empty list that FeedReplyInfo starts with.
                instance.files = null;
            }
        } else if ("groupname".equals(fieldName)) {
            instance.groupName = jsonParser.getValueAsString((String) null);
        } else if ("joined".equals(fieldName)) {
            instance.joined = jsonParser.getValueAsInt();
        } else if ("len".equals(fieldName)) {
            instance.contentLength = jsonParser.getValueAsLong();
        } else if ("likecount".equals(fieldName)) {
            instance.likeCount = jsonParser.getValueAsInt();
        } else if ("liked".equals(fieldName)) {
            instance.liked = jsonParser.getValueAsInt();
        } else if ("parent".equals(fieldName)) {
            instance.parentId = jsonParser.getValueAsLong();
        } else if ("removable".equals(fieldName)) {
            instance.removable = jsonParser.getValueAsInt();
        } else if ("reply".equals(fieldName)) {
            instance.replyId = jsonParser.getValueAsLong();
        } else if ("tagfeeds".equals(fieldName)) {
            // The raw pipe-separated string is handed to parseTagFeedIds, which adds each id to
            // tagFeedIds; a numeric token that does not parse throws out of parse.
            instance.parseTagFeedIds(jsonParser.getValueAsString((String) null));
        } else if ("tagusers".equals(fieldName)) {
            instance.parseTagUserIds(jsonParser.getValueAsString((String) null));
        } else if ("team".equals(fieldName)) {
            instance.teamId = jsonParser.getValueAsLong();
        } else if ("user".equals(fieldName)) {
            instance.userId = jsonParser.getValueAsLong();
        }
    }

    /**
     * When writeStartAndEnd is false only the fields are written, so the caller must already have
     * opened an object and must close it.
     */
    @Override
    public void serialize(FeedReplyInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeFieldName("contain");
        jsonGenerator.writeNumber(object.containId);
        String lcontent = object.content;
        if (lcontent != null) {
            jsonGenerator.writeFieldName("content");
            jsonGenerator.writeString(lcontent);
        }
        jsonGenerator.writeFieldName("created");
        jsonGenerator.writeNumber(object.created);
        jsonGenerator.writeFieldName("feedgroup");
        jsonGenerator.writeNumber(object.feedGroupId);
        jsonGenerator.writeFieldName("feeduser");
        jsonGenerator.writeNumber(object.feedUserId);
        List<FileInfo> lfiles = object.files;
        if (lfiles != null) {
            // Only the array's contents are written by the loop below; the array is closed with
            // writeEndArray once every item is done.
            Iterator<FileInfo> items = StringBuilders.a(jsonGenerator, "files", lfiles);
            while (items.hasNext()) {
                FileInfo item = items.next();
                // Null entries in the list are dropped, so a round trip of [a, null, b] gives a
                // two-element array.
                if (item != null) {
                    COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        String lgroupName = object.groupName;
        if (lgroupName != null) {
            jsonGenerator.writeFieldName("groupname");
            jsonGenerator.writeString(lgroupName);
        }
        jsonGenerator.writeFieldName("joined");
        jsonGenerator.writeNumber(object.joined);
        jsonGenerator.writeFieldName("len");
        jsonGenerator.writeNumber(object.contentLength);
        jsonGenerator.writeFieldName("likecount");
        jsonGenerator.writeNumber(object.likeCount);
        jsonGenerator.writeFieldName("liked");
        jsonGenerator.writeNumber(object.liked);
        jsonGenerator.writeFieldName("parent");
        jsonGenerator.writeNumber(object.parentId);
        jsonGenerator.writeFieldName("removable");
        jsonGenerator.writeNumber(object.removable);
        jsonGenerator.writeFieldName("reply");
        jsonGenerator.writeNumber(object.replyId);
        String ltagFeeds = object.tagFeeds;
        if (ltagFeeds != null) {
            jsonGenerator.writeFieldName("tagfeeds");
            jsonGenerator.writeString(ltagFeeds);
        }
        String ltagUsers = object.tagUsers;
        if (ltagUsers != null) {
            jsonGenerator.writeFieldName("tagusers");
            jsonGenerator.writeString(ltagUsers);
        }
        jsonGenerator.writeFieldName("team");
        jsonGenerator.writeNumber(object.teamId);
        jsonGenerator.writeFieldName("user");
        jsonGenerator.writeNumber(object.userId);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
