/*
 * Converts AppVersionInfo to and from JSON with Jackson's streaming parser and generator, as a
 * LoganSquare JsonMapper. parse walks one JSON object key by key and hands each value to
 * parseField, which sets the matching field and ignores unknown keys. serialize writes the same
 * three keys back.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class AppVersionInfo$$JsonObjectMapper extends JsonMapper<AppVersionInfo> {
    @Override // com.bluelinelabs.logansquare.JsonMapper
    public AppVersionInfo parse(JsonParser jsonParser) throws IOException {
        AppVersionInfo instance = new AppVersionInfo();
        // A parser that has not been advanced yet has no current token, so it is first moved onto
        // the opening one.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Anything other than an object, such as a JSON null or an array, is skipped whole and
        // gives null instead of an instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Steps past any nested object or array that parseField did not read, such as one
            // under an unknown key, so the loop stays on this object's keys; for scalar values it
            // does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override // com.bluelinelabs.logansquare.JsonMapper
    public void parseField(AppVersionInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("curVersionCode".equals(fieldName)) {
            instance.currentVersionCode = jsonParser.getValueAsInt();
        } else if ("curVersionName".equals(fieldName)) {
            // A JSON null here sets the field to null and replaces the "" default, while an absent
            // key keeps "".
            instance.currentVersionName = jsonParser.getValueAsString(null);
        } else if ("minVersionCode".equals(fieldName)) {
            instance.minVersionCode = jsonParser.getValueAsInt();
        }
    }

    @Override // com.bluelinelabs.logansquare.JsonMapper
    public void serialize(AppVersionInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeFieldName("curVersionCode");
        jsonGenerator.writeNumber(object.currentVersionCode);
        // A null name is left out, so parsing the output back restores the class default "" rather
        // than null.
        if (object.currentVersionName != null) {
            jsonGenerator.writeFieldName("curVersionName");
            jsonGenerator.writeString(object.currentVersionName);
        }
        jsonGenerator.writeFieldName("minVersionCode");
        jsonGenerator.writeNumber(object.minVersionCode);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
