package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.StringBuilders;
import unnamed.rc2;

public final class FileList$$JsonObjectMapper extends JsonMapper<FileList> {
    public static final JsonMapper<FileInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FileInfo.class);

    @Override
    public FileList parse(JsonParser jsonParser) throws IOException {
        FileList instance = new FileList();
        if (((rc2) jsonParser).d == null) {
            jsonParser.u();
        }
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
    public void parseField(FileList instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("cnt".equals(fieldName)) {
            instance.setCount(jsonParser.s());
        } else if ("files".equals(fieldName)) {
            // A files value that is not an array sets files to null rather than to an empty list.
            if (((rc2) jsonParser).d == JsonToken.START_ARRAY) {
                ArrayList<FileInfo> collection = new ArrayList<FileInfo>();
                while (jsonParser.u() != JsonToken.END_ARRAY) {
                    // An element that is not an object is added as null, so the list may hold
                    // nulls.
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
            jsonGenerator.o();
        }
        // cnt is written as stored, whatever the number of files that follow.
        jsonGenerator.b("cnt");
        jsonGenerator.b(object.getCount());
        List<FileInfo> lstFiles = object.getFiles();
        // A null list omits the files key entirely. Null elements are skipped, so a list holding
        // nulls comes back shorter after a round trip.
        if(lstFiles != null) {
            Iterator iterator = StringBuilders.startArrayField(jsonGenerator, "files", lstFiles);
            while (iterator.hasNext()) {
                FileInfo file = (FileInfo) iterator.next();
                if (file != null) {
                    COM_DORVIRA_TEAMUP_DATA_MODEL_FILEINFO__JSONOBJECTMAPPER.serialize(file, jsonGenerator, true);
                }
            }
            jsonGenerator.k();
        }

        if (writeStartAndEnd) {
            jsonGenerator.l();
        }
    }
}
