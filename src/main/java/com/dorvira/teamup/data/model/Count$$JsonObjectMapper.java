/*
 * Maps Count to and from a JSON object holding the single key cnt. parse returns null unless the
 * input is an object, sets count from cnt and ignores other keys. serialize writes cnt through
 * getCount, with or without the enclosing braces as writeStartAndEnd asks.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class Count$$JsonObjectMapper extends JsonMapper<Count> {
    @Override // com.bluelinelabs.logansquare.JsonMapper
    public Count parse(JsonParser jsonParser) throws IOException {
        Count instance = new Count();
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

    @Override // com.bluelinelabs.logansquare.JsonMapper
    public void parseField(Count instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("cnt".equals(fieldName)) {
            // A missing or non-numeric cnt leaves count at 0, because getValueAsInt returns 0 for
            // values it cannot convert.
            instance.count = jsonParser.getValueAsInt();
        }
    }

    @Override // com.bluelinelabs.logansquare.JsonMapper
    public void serialize(Count object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeFieldName("cnt");
        jsonGenerator.writeNumber(object.getCount());
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
