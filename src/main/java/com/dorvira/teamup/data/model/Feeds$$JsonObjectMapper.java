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
import unnamed.rc2;
import unnamed.StringBuilders;

public final class Feeds$$JsonObjectMapper extends JsonMapper<Feeds> {
    public static final JsonMapper<FeedInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FeedInfo.class);

    @Override
    public Feeds parse(JsonParser jsonParser) throws IOException {
        Feeds instance = new Feeds();
        if (((rc2) jsonParser).d == null) {
            jsonParser.u();
        }
        // Any value other than a JSON object gives null instead of a Feeds instance.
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
    public void parseField(Feeds instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("feeds".equals(fieldName)) {
            // A non-array value, such as JSON null, leaves feeds null instead of an empty list.
            if (((rc2) jsonParser).d == JsonToken.START_ARRAY) {
                ArrayList<FeedInfo> list = new ArrayList<FeedInfo>();
                while (jsonParser.u() != JsonToken.END_ARRAY) {
                    FeedInfo item = COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDINFO__JSONOBJECTMAPPER.parse(jsonParser);
                    list.add(item);
                }
                instance.feeds = list;
            } else {
                instance.feeds = null;
            }
        }
    }

    @Override
    public void serialize(Feeds object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.o();
        }
        // Reads through getFeeds, so a subclass override of the getter decides what is written.
        List<FeedInfo> lfeeds = object.getFeeds();
        if (lfeeds != null) {
            Iterator<FeedInfo> items = StringBuilders.a(jsonGenerator, "feeds", lfeeds);
            while (items.hasNext()) {
                FeedInfo item = items.next();
                // Null entries are skipped, so the written array can be shorter than the list.
                if (item != null) {
                    COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDINFO__JSONOBJECTMAPPER.serialize(item, jsonGenerator, true);
                }
            }
            jsonGenerator.k();
        }
        if (writeStartAndEnd) {
            jsonGenerator.l();
        }
    }
}
