/*
 * Maps FileEventConfig to and from a JSON object with the keys "max_upload_size" and "version".
 * parse returns null for input that is not an object and skips unknown keys. serialize writes the
 * size on every call and leaves out version when it is null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class FileEventConfig$$JsonObjectMapper extends JsonMapper<FileEventConfig> {
    @Override
    public FileEventConfig parse(JsonParser jsonParser) throws IOException {
        FileEventConfig instance = new FileEventConfig();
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
    public void parseField(FileEventConfig instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("max_upload_size".equals(fieldName)) {
            // A missing, null or non-numeric value gives 0 through the lenient integer getter.
            instance.maxUploadSize = jsonParser.getValueAsInt();
        } else if ("version".equals(fieldName)) {
            instance.version = jsonParser.getValueAsString((String) null);
        }
    }

    @Override
    public void serialize(FileEventConfig object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeFieldName("max_upload_size");
        jsonGenerator.writeNumber(object.maxUploadSize);
        String lversion = object.version;
        if (lversion != null) {
            jsonGenerator.writeFieldName("version");
            jsonGenerator.writeString(lversion);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
