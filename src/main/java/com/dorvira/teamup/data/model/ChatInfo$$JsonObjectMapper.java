/*
 * Maps a ChatInfo message to and from JSON. parse opens the object and feeds each key's value to
 * parseField, which sets scalar fields directly, sends extras through ExtrasConverter and file
 * through the FileInfo mapper, and builds the users list itself. serialize writes the same keys in
 * alphabetical order and omits null strings, a null file and a null users list. The two static
 * helpers are created once when the class loads and are shared by every call.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.ExtrasConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ChatInfo$$JsonObjectMapper extends JsonMapper<ChatInfo> {
    /**
     * Shared by every parse and serialize call on this mapper, so it must not hold per-message
     * state.
     */
    public static final ExtrasConverter COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_EXTRASCONVERTER = new ExtrasConverter();
    /**
     * LoganSquare's mapper for FileInfo, looked up once here and used for the nested file object
     * in both directions.
     */
    public static final JsonMapper<FileInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FileInfo.class);

    @Override // com.bluelinelabs.logansquare.JsonMapper
    public ChatInfo parse(JsonParser jsonParser) throws IOException {
        ChatInfo instance = new ChatInfo();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Returns null rather than an empty ChatInfo when the current value is not an object, for
        // example JSON null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips any nested value that parseField left open, such as an object under an unknown
            // key; after the users branch the parser sits on END_ARRAY, where this does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override // com.bluelinelabs.logansquare.JsonMapper
    public void parseField(ChatInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("content".equals(fieldName)) {
            instance.content = jsonParser.getValueAsString(null);
        } else if ("created".equals(fieldName)) {
            instance.created = jsonParser.getValueAsLong();
        } else if ("extras".equals(fieldName)) {
            instance.extras = COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_EXTRASCONVERTER.parse(jsonParser);
        } else if ("file".equals(fieldName)) {
            instance.file = COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("len".equals(fieldName)) {
            instance.length = jsonParser.getValueAsLong();
        } else if ("msg".equals(fieldName)) {
            instance.messageId = jsonParser.getValueAsLong();
        } else if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString(null);
        } else if ("room".equals(fieldName)) {
            instance.roomId = jsonParser.getValueAsLong();
        } else if ("tagfeeds".equals(fieldName)) {
            // Goes through setTagFeeds rather than the field, so the pipe-separated ids are also
            // split into tagFeedIds while parsing; for example "5|9" adds 5 and 9.
            instance.setTagFeeds(jsonParser.getValueAsString(null));
        } else if ("team".equals(fieldName)) {
            instance.teamId = jsonParser.getValueAsLong();
        } else if ("type".equals(fieldName)) {
            // An absent type key keeps the model default 1, but a value that cannot be read as an
            // int sets 0.
            instance.type = jsonParser.getValueAsInt();
        } else if ("user".equals(fieldName)) {
            instance.userId = jsonParser.getValueAsLong();
        } else if ("users".equals(fieldName)) {
            // Any non-array value, including JSON null, leaves userIds null, while an empty array
            // gives an empty list.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Long> arrayList = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // JSON null entries are kept as null elements, so [1,null,2] becomes a list of
                    // three.
                    arrayList.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong()));
                }
                instance.userIds = arrayList;
                // Returns before the null assignment below, which is reached only when the value
                // is not an array.
                return;
            }
            instance.userIds = null;
        }
    }

    @Override // com.bluelinelabs.logansquare.JsonMapper
    public void serialize(ChatInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.content != null) {
            jsonGenerator.writeFieldName("content");
            jsonGenerator.writeString(object.content);
        }
        jsonGenerator.writeFieldName("created");
        jsonGenerator.writeNumber(object.created);
        // extras is passed to the converter even when it is null, together with its key name, so
        // what is written for it is left to ExtrasConverter.
        COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_EXTRASCONVERTER.serialize(object.extras, "extras", true, jsonGenerator);
        if (object.file != null) {
            jsonGenerator.writeFieldName("file");
            COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.serialize(object.file, jsonGenerator, true);
        }
        jsonGenerator.writeFieldName("len");
        jsonGenerator.writeNumber(object.length);
        jsonGenerator.writeFieldName("msg");
        jsonGenerator.writeNumber(object.messageId);
        if (object.name != null) {
            jsonGenerator.writeFieldName("name");
            jsonGenerator.writeString(object.name);
        }
        jsonGenerator.writeFieldName("room");
        jsonGenerator.writeNumber(object.roomId);
        if (object.tagFeeds != null) {
            jsonGenerator.writeFieldName("tagfeeds");
            jsonGenerator.writeString(object.tagFeeds);
        }
        jsonGenerator.writeFieldName("team");
        jsonGenerator.writeNumber(object.teamId);
        jsonGenerator.writeFieldName("type");
        jsonGenerator.writeNumber(object.type);
        jsonGenerator.writeFieldName("user");
        jsonGenerator.writeNumber(object.userId);
        if (object.userIds != null) {
            jsonGenerator.writeFieldName("users");
            jsonGenerator.writeStartArray();
            for (Long l : object.userIds) {
                // Null elements are dropped on output, so a parsed [1,null,2] is written back as
                // [1,2].
                if (l != null) {
                    jsonGenerator.writeNumber(l.longValue());
                }
            }
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
