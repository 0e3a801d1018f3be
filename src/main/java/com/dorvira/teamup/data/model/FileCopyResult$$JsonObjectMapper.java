package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.ed2;
import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

public final class FileCopyResult$$JsonObjectMapper extends JsonMapper<FileCopyResult> {
    @Override
    public FileCopyResult parse(JsonParser jsonParser) throws IOException {
        FileCopyResult instance = new FileCopyResult();
        if (((rc2) jsonParser).d == null) {
            jsonParser.u();
        }
        // Any value other than a JSON object gives null instead of an instance.
        if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
            jsonParser.v();
            return null;
        }
        while (jsonParser.u() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.l();
            jsonParser.u();
            parseField(instance, fieldName, jsonParser);
            jsonParser.v();
        }
        return instance;
    }

    @Override
    public void parseField(FileCopyResult instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("id".equals(fieldName)) {
            instance.id = jsonParser.c((String) null);
        } else if ("origin".equals(fieldName)) {
            instance.origin = jsonParser.c((String) null);
        }
    }

    @Override
    public void serialize(FileCopyResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.o();
        }
        String lid = object.id;
        // A null id or origin is left out of the output, so reading it back gives null again.
        if (lid != null) {
            ((ed2)jsonGenerator).b("id");
            ((ed2)jsonGenerator).c(lid);
        }
        String lorigin = object.origin;
        if (lorigin != null) {
            ((ed2)jsonGenerator).b("origin");
            ((ed2)jsonGenerator).c(lorigin);
        }
        if (writeStartAndEnd) {
            jsonGenerator.l();
        }
    }
}
