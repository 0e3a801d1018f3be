/*
 * Reads and writes ChatEventConfig as a JSON object with Jackson's streaming API. parse checks for
 * an opening brace, then loops over keys, passing each value to parseField and skipping whatever
 * nested content it leaves. serialize always writes the four counts and writes version only when
 * it is non-null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ChatEventConfig$$JsonObjectMapper extends JsonMapper<ChatEventConfig> {
    @Override // com.bluelinelabs.logansquare.JsonMapper
    public ChatEventConfig parse(JsonParser jsonParser) throws IOException {
        ChatEventConfig instance = new ChatEventConfig();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A non-object input, for example a bare number or JSON null, is skipped and null is
        // returned, so callers must handle a null config.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the key token to its value, so that parseField reads the value and not
            // the name.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override // com.bluelinelabs.logansquare.JsonMapper
    public void parseField(ChatEventConfig instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("feed_group_max_usercount".equals(fieldName)) {
            // getValueAsInt yields 0 when the value cannot be read as an int, such as a string of
            // letters or an object, so a bad limit becomes 0, the same as an absent key.
            instance.feedGroupMaxUserCount = jsonParser.getValueAsInt();
        } else if ("note_max_usercount".equals(fieldName)) {
            instance.noteMaxUserCount = jsonParser.getValueAsInt();
        } else if ("room_max_usercount".equals(fieldName)) {
            instance.roomMaxUserCount = jsonParser.getValueAsInt();
        } else if ("room_name_usercount".equals(fieldName)) {
            instance.roomNameUserCount = jsonParser.getValueAsInt();
        } else if ("version".equals(fieldName)) {
            instance.version = jsonParser.getValueAsString(null);
        }
    }

    @Override // com.bluelinelabs.logansquare.JsonMapper
    public void serialize(ChatEventConfig object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // With writeStartAndEnd false only the fields are written, which lets a caller place them
        // inside an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeFieldName("feed_group_max_usercount");
        jsonGenerator.writeNumber(object.feedGroupMaxUserCount);
        jsonGenerator.writeFieldName("note_max_usercount");
        jsonGenerator.writeNumber(object.noteMaxUserCount);
        jsonGenerator.writeFieldName("room_max_usercount");
        jsonGenerator.writeNumber(object.roomMaxUserCount);
        jsonGenerator.writeFieldName("room_name_usercount");
        jsonGenerator.writeNumber(object.roomNameUserCount);
        // Version is omitted rather than written as null; parsing the output back still leaves
        // version null.
        if (object.version != null) {
            jsonGenerator.writeFieldName("version");
            jsonGenerator.writeString(object.version);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
