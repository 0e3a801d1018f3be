/*
 * Converts FileInfo to and from JSON with a streaming Jackson parser and generator, as the
 * LoganSquare mapper for FileInfo. parse walks one JSON object key by key and hands each value to
 * parseField. parseField assigns the known keys and passes the nested folder and thumbnail objects
 * to the Folder and ThumbnailInfo mappers held in the two static fields. serialize writes the same
 * keys back. It always emits the numeric fields, and emits object and string fields only when they
 * are non-null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FileInfo$$JsonObjectMapper extends JsonMapper<FileInfo> {
    /**
     * Looked up once when the class loads and reused for every nested folder and thumbnail value.
     */
    public static final JsonMapper<Folder> COM_DORVIRA_TEAMUP_DATA_MODEL_FOLDER__JSONOBJECTMAPPER = LoganSquare.mapperFor(Folder.class);
    public static final JsonMapper<ThumbnailInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_THUMBNAILINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ThumbnailInfo.class);

    /**
     * Returns null for non-object input rather than an empty FileInfo.
     */
    @Override
    public FileInfo parse(JsonParser jsonParser) throws IOException {
        FileInfo instance = new FileInfo();
        // A fresh parser has no current token yet, so it is advanced. A parser that an enclosing
        // mapper has already positioned, for example on an array element, is left where it is.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any value other than an object, such as a JSON null, yields null. skipChildren passes
        // over an array so the caller's parser stays in step, and does nothing for a scalar.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Steps from the key to its value, so parseField starts on the value token.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // After parseField the parser sits on the last token it consumed. skipChildren jumps
            // past any object or array left unread, such as the value of an unknown key. It does
            // nothing on a scalar or on the END_OBJECT a nested mapper has already reached.
            jsonParser.skipChildren();
        }
        return instance;
    }

    /**
     * Unknown keys match no branch and are ignored. The numeric getters return 0 for a JSON null
     * or a value they can't convert, and getValueAsString(null) returns null. So "name": null
     * overwrites the default "" with null.
     */
    @Override
    public void parseField(FileInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("chatcount".equals(fieldName)) {
            instance.chatCount = jsonParser.getValueAsInt();
        } else if ("created".equals(fieldName)) {
            instance.created = jsonParser.getValueAsLong();
        } else if ("feed".equals(fieldName)) {
            instance.feed = jsonParser.getValueAsLong();
        } else if ("feedcount".equals(fieldName)) {
            instance.feedCount = jsonParser.getValueAsInt();
        } else if ("folder".equals(fieldName)) {
            // The nested mapper starts on the value token. An object is parsed up to its
            // END_OBJECT, and a JSON null gives a null folder.
            instance.folder = COM_DORVIRA_TEAMUP_DATA_MODEL_FOLDER__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("id".equals(fieldName)) {
            instance.id = jsonParser.getValueAsString(null);
        } else if ("location".equals(fieldName)) {
            instance.location = jsonParser.getValueAsString(null);
        } else if ("modified".equals(fieldName)) {
            instance.modified = jsonParser.getValueAsLong();
        } else if ("msg".equals(fieldName)) {
            instance.msg = jsonParser.getValueAsLong();
        } else if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString(null);
        } else if ("notecount".equals(fieldName)) {
            instance.noteCount = jsonParser.getValueAsInt();
        } else if ("owner".equals(fieldName)) {
            instance.owner = jsonParser.getValueAsLong();
        } else if ("parent".equals(fieldName)) {
            instance.parent = jsonParser.getValueAsLong();
        } else if ("reply".equals(fieldName)) {
            instance.reply = jsonParser.getValueAsLong();
        } else if ("room".equals(fieldName)) {
            instance.room = jsonParser.getValueAsLong();
        } else if ("size".equals(fieldName)) {
            instance.size = jsonParser.getValueAsLong();
        } else if ("thumbnail".equals(fieldName)) {
            instance.thumbnail = COM_DORVIRA_TEAMUP_DATA_MODEL_THUMBNAILINFO__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("type".equals(fieldName)) {
            instance.type = jsonParser.getValueAsString(null);
        } else if ("uploadFileMimeType".equals(fieldName)) {
            instance.uploadFileMimeType = jsonParser.getValueAsString(null);
        } else if ("uploadFileName".equals(fieldName)) {
            instance.uploadFileName = jsonParser.getValueAsString(null);
        } else if ("uploadFilePath".equals(fieldName)) {
            instance.uploadFilePath = jsonParser.getValueAsString(null);
        }
    }

    /**
     * With writeStartAndEnd false, only the key/value pairs are written, for a caller that has
     * already opened the enclosing object. The nested folder and thumbnail calls always pass true.
     */
    @Override
    public void serialize(FileInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Keys are written in alphabetical order. parse dispatches by name, so the order has no
        // effect on reading the output back.
        jsonGenerator.writeFieldName("chatcount");
        jsonGenerator.writeNumber(object.chatCount);
        jsonGenerator.writeFieldName("created");
        jsonGenerator.writeNumber(object.created);
        jsonGenerator.writeFieldName("feed");
        jsonGenerator.writeNumber(object.feed);
        jsonGenerator.writeFieldName("feedcount");
        jsonGenerator.writeNumber(object.feedCount);
        // Null references are left out rather than written as null, so on reading back the field
        // keeps its constructor default. For example, a FileInfo whose name is null is written
        // without a name key and parses back with name "". A null location comes back as "normal".
        if (object.folder != null) {
            jsonGenerator.writeFieldName("folder");
            COM_DORVIRA_TEAMUP_DATA_MODEL_FOLDER__JSONOBJECTMAPPER.serialize(object.folder, jsonGenerator, true);
        }
        if (object.id != null) {
            jsonGenerator.writeFieldName("id");
            jsonGenerator.writeString(object.id);
        }
        if (object.location != null) {
            jsonGenerator.writeFieldName("location");
            jsonGenerator.writeString(object.location);
        }
        jsonGenerator.writeFieldName("modified");
        jsonGenerator.writeNumber(object.modified);
        jsonGenerator.writeFieldName("msg");
        jsonGenerator.writeNumber(object.msg);
        if (object.name != null) {
            jsonGenerator.writeFieldName("name");
            jsonGenerator.writeString(object.name);
        }
        jsonGenerator.writeFieldName("notecount");
        jsonGenerator.writeNumber(object.noteCount);
        jsonGenerator.writeFieldName("owner");
        jsonGenerator.writeNumber(object.owner);
        jsonGenerator.writeFieldName("parent");
        jsonGenerator.writeNumber(object.parent);
        jsonGenerator.writeFieldName("reply");
        jsonGenerator.writeNumber(object.reply);
        jsonGenerator.writeFieldName("room");
        jsonGenerator.writeNumber(object.room);
        jsonGenerator.writeFieldName("size");
        jsonGenerator.writeNumber(object.size);
        if (object.thumbnail != null) {
            jsonGenerator.writeFieldName("thumbnail");
            COM_DORVIRA_TEAMUP_DATA_MODEL_THUMBNAILINFO__JSONOBJECTMAPPER.serialize(object.thumbnail, jsonGenerator, true);
        }
        if (object.type != null) {
            jsonGenerator.writeFieldName("type");
            jsonGenerator.writeString(object.type);
        }
        if (object.uploadFileMimeType != null) {
            jsonGenerator.writeFieldName("uploadFileMimeType");
            jsonGenerator.writeString(object.uploadFileMimeType);
        }
        if (object.uploadFileName != null) {
            jsonGenerator.writeFieldName("uploadFileName");
            jsonGenerator.writeString(object.uploadFileName);
        }
        if (object.uploadFilePath != null) {
            jsonGenerator.writeFieldName("uploadFilePath");
            jsonGenerator.writeString(object.uploadFilePath);
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
