/*
 * Maps FileCopyResult to and from a JSON object with two string keys, "id" and "origin". parse
 * returns null for input that is not an object, and ignores other keys. serialize leaves out
 * either key when its member is null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FileCopyResult$$JsonObjectMapper extends JsonMapper<FileCopyResult> {
    @Override
    public FileCopyResult parse(JsonParser jsonParser) throws IOException {
        FileCopyResult instance = new FileCopyResult();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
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

    @Override
    public void parseField(FileCopyResult instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("id".equals(fieldName)) {
            instance.id = jsonParser.getValueAsString((String) null);
        } else if ("origin".equals(fieldName)) {
            instance.origin = jsonParser.getValueAsString((String) null);
        }
    }

    @Override
    public void serialize(FileCopyResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        String lid = object.id;
        if (lid != null) {
            jsonGenerator.writeFieldName("id");
            jsonGenerator.writeString(lid);
        }
        String lorigin = object.origin;
        if (lorigin != null) {
            jsonGenerator.writeFieldName("origin");
            jsonGenerator.writeString(lorigin);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
