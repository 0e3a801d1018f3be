/*
 * Reads and writes ChatStatusInfo as a JSON object with the keys cnt, msgstart and msgend. parse
 * checks for an opening brace and loops over keys, passing each value to parseField and skipping
 * nested content, so unknown keys are ignored. serialize always writes all three numbers.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class ChatStatusInfo$$JsonObjectMapper extends JsonMapper<ChatStatusInfo> {
    @Override // com.bluelinelabs.logansquare.JsonMapper
    public ChatStatusInfo parse(JsonParser jsonParser) throws IOException {
        ChatStatusInfo instance = new ChatStatusInfo();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Returns null for anything but an object, such as JSON null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override // com.bluelinelabs.logansquare.JsonMapper
    public void parseField(ChatStatusInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("cnt".equals(fieldName)) {
            // getValueAsLong gives 0 for a value it cannot convert, and an absent key also leaves
            // 0, so a 0 here does not show whether the key was present.
            instance.count = jsonParser.getValueAsLong();
        } else if ("msgend".equals(fieldName)) {
            instance.messageEnd = jsonParser.getValueAsLong();
        } else if ("msgstart".equals(fieldName)) {
            instance.messageStart = jsonParser.getValueAsLong();
        }
    }

    @Override // com.bluelinelabs.logansquare.JsonMapper
    public void serialize(ChatStatusInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // When writeStartAndEnd is false no braces are written, so the caller must already have
        // opened the enclosing object.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeFieldName("cnt");
        jsonGenerator.writeNumber(object.count);
        jsonGenerator.writeFieldName("msgend");
        jsonGenerator.writeNumber(object.messageEnd);
        jsonGenerator.writeFieldName("msgstart");
        jsonGenerator.writeNumber(object.messageStart);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
