package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.ed2;
import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

public final class FileEventConfig$$JsonObjectMapper extends JsonMapper<FileEventConfig> {
    @Override
    public FileEventConfig parse(JsonParser jsonParser) throws IOException {
        FileEventConfig instance = new FileEventConfig();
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
    public void parseField(FileEventConfig instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("max_upload_size".equals(fieldName)) {
            instance.maxUploadSize = jsonParser.s();
        } else if ("version".equals(fieldName)) {
            instance.version = jsonParser.c((String) null);
        }
    }

    @Override
    public void serialize(FileEventConfig object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.o();
        }
        // Always written, even when 0. A null version is left out of the output.
        jsonGenerator.b("max_upload_size");
        jsonGenerator.b(object.maxUploadSize);
        String lversion = object.version;
        if (lversion != null) {
            ((ed2)jsonGenerator).b("version");
            ((ed2)jsonGenerator).c(lversion);
        }
        if (writeStartAndEnd) {
            jsonGenerator.l();
        }
    }
}
