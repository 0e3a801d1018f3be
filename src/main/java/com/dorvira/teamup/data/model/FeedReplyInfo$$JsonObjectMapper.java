package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ed2;
import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;
import unnamed.StringBuilders;

public final class FeedReplyInfo$$JsonObjectMapper extends JsonMapper<FeedReplyInfo> {
    public static final JsonMapper<FileInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FileInfo.class);

    @Override
    public FeedReplyInfo parse(JsonParser jsonParser) throws IOException {
        FeedReplyInfo instance = new FeedReplyInfo();
        if (((rc2) jsonParser).d == null) {
            jsonParser.u();
        }
        // Any value other than a JSON object gives null instead of an instance.
        if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
            jsonParser.v();
            return null;
        }
        // Reads name/value pairs until the object closes. Each value is handed to parseField.
        while (jsonParser.u() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.l();
            jsonParser.u();
            parseField(instance, fieldName, jsonParser);
            jsonParser.v();
        }
        return instance;
    }

    @Override
    public void parseField(FeedReplyInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("contain".equals(fieldName)) {
            instance.containId = jsonParser.t();
        } else if ("content".equals(fieldName)) {
            instance.content = jsonParser.c((String) null);
        } else if ("created".equals(fieldName)) {
            instance.created = jsonParser.t();
        } else if ("feedgroup".equals(fieldName)) {
            instance.feedGroupId = jsonParser.t();
        } else if ("feeduser".equals(fieldName)) {
            instance.feedUserId = jsonParser.t();
        } else if ("files".equals(fieldName)) {
            // A non-array value, such as JSON null, sets files to null. This replaces the default
            // empty list.
            if (((rc2) jsonParser).d == JsonToken.START_ARRAY) {
                ArrayList<FileInfo> list = new ArrayList<FileInfo>();
                while (jsonParser.u() != JsonToken.END_ARRAY) {
                    FileInfo item = COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.parse(jsonParser);
                    list.add(item);
                }
                instance.files = list;
            } else {
                instance.files = null;
            }
        } else if ("groupname".equals(fieldName)) {
            instance.groupName = jsonParser.c((String) null);
        } else if ("joined".equals(fieldName)) {
            instance.joined = jsonParser.s();
        } else if ("len".equals(fieldName)) {
            instance.contentLength = jsonParser.t();
        } else if ("likecount".equals(fieldName)) {
            instance.likeCount = jsonParser.s();
        } else if ("liked".equals(fieldName)) {
            instance.liked = jsonParser.s();
        } else if ("parent".equals(fieldName)) {
            instance.parentId = jsonParser.t();
        } else if ("removable".equals(fieldName)) {
            instance.removable = jsonParser.s();
        } else if ("reply".equals(fieldName)) {
            instance.replyId = jsonParser.t();
        } else if ("tagfeeds".equals(fieldName)) {
            // Only the parsed id set is filled here. A malformed id throws NumberFormatException
            // and aborts the whole parse.
            instance.parseTagFeedIds(jsonParser.c((String) null));
        } else if ("tagusers".equals(fieldName)) {
            instance.parseTagUserIds(jsonParser.c((String) null));
        } else if ("team".equals(fieldName)) {
            instance.teamId = jsonParser.t();
        } else if ("user".equals(fieldName)) {
            instance.userId = jsonParser.t();
        }
    }

    @Override
    public void serialize(FeedReplyInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // With writeStartAndEnd false, the fields are written into an object the caller has
        // already opened.
        if (writeStartAndEnd) {
            jsonGenerator.o();
        }
        jsonGenerator.b("contain");
        jsonGenerator.h(object.containId);
        String lcontent = object.content;
        // Null strings are left out of the output entirely. Numeric fields are always written,
        // zeros included.
        if (lcontent != null) {
            ((ed2)jsonGenerator).b("content");
            ((ed2)jsonGenerator).c(lcontent);
        }
        jsonGenerator.b("created");
        jsonGenerator.h(object.created);
        jsonGenerator.b("feedgroup");
        jsonGenerator.h(object.feedGroupId);
        jsonGenerator.b("feeduser");
        jsonGenerator.h(object.feedUserId);
        List<FileInfo> lfiles = object.files;
        if (lfiles != null) {
            Iterator<FileInfo> items = StringBuilders.a(jsonGenerator, "files", lfiles);
            while (items.hasNext()) {
                FileInfo item = items.next();
                // Null entries in files are skipped, so the written array can be shorter than the
                // list.
                if (item != null) {
                    COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true);
                }
            }
            jsonGenerator.k();
        }
        String lgroupName = object.groupName;
        if (lgroupName != null) {
            ((ed2)jsonGenerator).b("groupname");
            ((ed2)jsonGenerator).c(lgroupName);
        }
        jsonGenerator.b("joined");
        jsonGenerator.b(object.joined);
        jsonGenerator.b("len");
        jsonGenerator.h(object.contentLength);
        jsonGenerator.b("likecount");
        jsonGenerator.b(object.likeCount);
        jsonGenerator.b("liked");
        jsonGenerator.b(object.liked);
        jsonGenerator.b("parent");
        jsonGenerator.h(object.parentId);
        jsonGenerator.b("removable");
        jsonGenerator.b(object.removable);
        jsonGenerator.b("reply");
        jsonGenerator.h(object.replyId);
        // Writes the raw tagFeeds string, not tagFeedIds.
        String ltagFeeds = object.tagFeeds;
        if (ltagFeeds != null) {
            ((ed2)jsonGenerator).b("tagfeeds");
            ((ed2)jsonGenerator).c(ltagFeeds);
        }
        String ltagUsers = object.tagUsers;
        if (ltagUsers != null) {
            ((ed2)jsonGenerator).b("tagusers");
            ((ed2)jsonGenerator).c(ltagUsers);
        }
        jsonGenerator.b("team");
        jsonGenerator.h(object.teamId);
        jsonGenerator.b("user");
        jsonGenerator.h(object.userId);
        if (writeStartAndEnd) {
            jsonGenerator.l();
        }
    }
}
