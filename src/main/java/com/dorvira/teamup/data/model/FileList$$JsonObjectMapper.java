/*
 * Reads and writes FileList JSON: a "cnt" number and a "files" array whose elements go one by one
 * to the FileInfo mapper. parse uses a key-by-key loop and calls skipChildren after each value to
 * pass over whatever parseField left unread.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class FileList$$JsonObjectMapper extends JsonMapper<FileList> {
    public static final JsonMapper<FileInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FileInfo.class);

    @Override
    public FileList parse(JsonParser jsonParser) throws IOException {
        FileList instance = new FileList();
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
    public void parseField(FileList instance, String fieldName, JsonParser jsonParser) throws IOException {
        // A missing "cnt" leaves count at 0; a JSON null also gives 0 through getValueAsInt.
        if ("cnt".equals(fieldName)) {
            instance.setCount(jsonParser.getValueAsInt());
        } else if ("files".equals(fieldName)) {
            // Any non-array value, including null or an object, sets files to null. The contents
            // of an object value are then skipped by the loop in parse.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<FileInfo> collection = new ArrayList<FileInfo>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Each nextToken lands on an element's first token. A null or non-object
                    // element parses to null and is still added, so [{...}, null] yields a list of
                    // two entries.
                    FileInfo item = COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.parse(jsonParser);
                    collection.add(item);
                }
                instance.files = collection;
            } else {
                instance.files = null;
            }
        }
    }

    @Override
    public void serialize(FileList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeFieldName("cnt");
        jsonGenerator.writeNumber(object.getCount());
        List<FileInfo> lstFiles = object.getFiles();
        // cnt is always written, and files only when the list is non-null. The loop skips null
        // elements, so a list holding a null entry is written one entry shorter.
        if(lstFiles != null) {
            Iterator<FileInfo> iterator = StringBuilders.startArrayField(jsonGenerator, "files", lstFiles);
            while (iterator.hasNext()) {
                FileInfo file = iterator.next();
                if (file != null) {
                    COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.serialize(file, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
