package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

/**
 * Maps FileInfo to and from JSON using the names in its JsonField annotations. The upload fields
 * have no name in their annotation, so they use their Java names.
 */
public final class FileInfo$$JsonObjectMapper extends JsonMapper<FileInfo> {
    /**
     * The nested mappers are looked up once when the class loads and are reused for every folder
     * and thumbnail.
     */
    public static final JsonMapper<Folder> COM_DORVIRA_TEAMUP_DATA_MODEL_FOLDER__JSONOBJECTMAPPER = LoganSquare.mapperFor(Folder.class);
    public static final JsonMapper<ThumbnailInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_THUMBNAILINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ThumbnailInfo.class);

    @Override
    public FileInfo parse(JsonParser jsonParser) throws IOException {
        FileInfo instance = new FileInfo();
        // When parsing starts before the first token, advance to it so the object check below sees
        // a real token.
        if (((rc2) jsonParser).d == null) {
            jsonParser.u();
        }
        // Anything other than an object yields null, not an empty FileInfo, so list parsing can
        // end up holding null elements.
        if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
            jsonParser.v();
            return null;
        }
        // Each pass reads a key, steps onto its value and hands it to parseField, until the
        // closing brace of this object.
        while (jsonParser.u() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.l();
            jsonParser.u();
            parseField(instance, fieldName, jsonParser);
            jsonParser.v();
        }
        return instance;
    }

    /**
     * Keys not listed here are ignored, so description, hash, groupId, localId and parentInfo stay
     * at their defaults after parsing.
     */
    @Override
    public void parseField(FileInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("chatcount".equals(fieldName)) {
            instance.chatCount = jsonParser.s();
        } else if ("created".equals(fieldName)) {
            instance.created = jsonParser.t();
        } else if ("feed".equals(fieldName)) {
            instance.feed = jsonParser.t();
        } else if ("feedcount".equals(fieldName)) {
            instance.feedCount = jsonParser.s();
        } else if ("folder".equals(fieldName)) {
            instance.folder = COM_DORVIRA_TEAMUP_DATA_MODEL_FOLDER__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("id".equals(fieldName)) {
            instance.id = jsonParser.c(null);
        } else if ("location".equals(fieldName)) {
            instance.location = jsonParser.c(null);
        } else if ("modified".equals(fieldName)) {
            instance.modified = jsonParser.t();
        } else if ("msg".equals(fieldName)) {
            instance.msg = jsonParser.t();
        } else if ("name".equals(fieldName)) {
            instance.name = jsonParser.c(null);
        } else if ("notecount".equals(fieldName)) {
            instance.noteCount = jsonParser.s();
        } else if ("owner".equals(fieldName)) {
            instance.owner = jsonParser.t();
        } else if ("parent".equals(fieldName)) {
            instance.parent = jsonParser.t();
        } else if ("reply".equals(fieldName)) {
            instance.reply = jsonParser.t();
        } else if ("room".equals(fieldName)) {
            instance.room = jsonParser.t();
        } else if ("size".equals(fieldName)) {
            instance.size = jsonParser.t();
        } else if ("thumbnail".equals(fieldName)) {
            instance.thumbnail = COM_DORVIRA_TEAMUP_DATA_MODEL_THUMBNAILINFO__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("type".equals(fieldName)) {
            instance.type = jsonParser.c(null);
        } else if ("uploadFileMimeType".equals(fieldName)) {
            instance.uploadFileMimeType = jsonParser.c(null);
        } else if ("uploadFileName".equals(fieldName)) {
            instance.uploadFileName = jsonParser.c(null);
        } else if ("uploadFilePath".equals(fieldName)) {
            instance.uploadFilePath = jsonParser.c(null);
        }
    }

    @Override
    public void serialize(FileInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.o();
        }
        // Numeric fields are always written, 0 included. Object and string fields are left out
        // when null, so a reader sees a missing key rather than a JSON null.
        jsonGenerator.b("chatcount");
        jsonGenerator.b(object.chatCount);
        jsonGenerator.b("created");
        jsonGenerator.h(object.created);
        jsonGenerator.b("feed");
        jsonGenerator.h(object.feed);
        jsonGenerator.b("feedcount");
        jsonGenerator.b(object.feedCount);
        // Nested mappers are called with true, so each folder and thumbnail is written as a
        // complete object of its own.
        if (object.folder != null) {
            jsonGenerator.b("folder");
            COM_DORVIRA_TEAMUP_DATA_MODEL_FOLDER__JSONOBJECTMAPPER.serialize(object.folder, jsonGenerator, true);
        }
        if (object.id != null) {
            jsonGenerator.b("id");
            jsonGenerator.c(object.id);
        }
        if (object.location != null) {
            jsonGenerator.b("location");
            jsonGenerator.c(object.location);
        }
        jsonGenerator.b("modified");
        jsonGenerator.h(object.modified);
        jsonGenerator.b("msg");
        jsonGenerator.h(object.msg);
        if (object.name != null) {
            jsonGenerator.b("name");
            jsonGenerator.c(object.name);
        }
        jsonGenerator.b("notecount");
        jsonGenerator.b(object.noteCount);
        jsonGenerator.b("owner");
        jsonGenerator.h(object.owner);
        jsonGenerator.b("parent");
        jsonGenerator.h(object.parent);
        jsonGenerator.b("reply");
        jsonGenerator.h(object.reply);
        jsonGenerator.b("room");
        jsonGenerator.h(object.room);
        jsonGenerator.b("size");
        jsonGenerator.h(object.size);
        if (object.thumbnail != null) {
            jsonGenerator.b("thumbnail");
            COM_DORVIRA_TEAMUP_DATA_MODEL_THUMBNAILINFO__JSONOBJECTMAPPER.serialize(object.thumbnail, jsonGenerator, true);
        }
        if (object.type != null) {
            jsonGenerator.b("type");
            jsonGenerator.c(object.type);
        }
        if (object.uploadFileMimeType != null) {
            jsonGenerator.b("uploadFileMimeType");
            jsonGenerator.c(object.uploadFileMimeType);
        }
        if (object.uploadFileName != null) {
            jsonGenerator.b("uploadFileName");
            jsonGenerator.c(object.uploadFileName);
        }
        if (object.uploadFilePath != null) {
            jsonGenerator.b("uploadFilePath");
            jsonGenerator.c(object.uploadFilePath);
        }

        if (writeStartAndEnd) {
            jsonGenerator.l();
        }
    }
}
