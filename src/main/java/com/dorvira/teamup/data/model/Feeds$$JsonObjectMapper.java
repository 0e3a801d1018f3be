/*
 * Maps Feeds to and from JSON, where the only key is "feeds", an array of FeedInfo objects. parse
 * checks for an opening object and loops over the fields, and parseField builds the list one
 * element at a time through the FeedInfo mapper. serialize writes the list back under the same key
 * and leaves it out when it is null.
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

public final class Feeds$$JsonObjectMapper extends JsonMapper<Feeds> {
    /**
     * Shared by parseField and serialize for each array element; it is looked up once when the
     * class loads.
     */
    public static final JsonMapper<FeedInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FeedInfo.class);

    /**
     * Returns null instead of a Feeds when the input is not a JSON object; unread nested values
     * are skipped after each field so unknown keys do not derail the loop.
     */
    @Override
    public Feeds parse(JsonParser jsonParser) throws IOException {
        Feeds instance = new Feeds();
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
    public void parseField(Feeds instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("feeds".equals(fieldName)) {
            // Each element of the array is parsed by the FeedInfo mapper until the array closes;
            // an element that is not an object is added as null.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<FeedInfo> list = new ArrayList<FeedInfo>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    FeedInfo item = COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDINFO__JSONOBJECTMAPPER.parse(jsonParser);
                    list.add(item);
                }
                instance.feeds = list;
            } else {
                // A JSON null or any other non-array value leaves feeds null instead of an empty
                // list.
                instance.feeds = null;
            }
        }
    }

    @Override
    public void serialize(Feeds object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Reads the list through getFeeds, while parseField writes the field directly.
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
            jsonGenerator.writeEndArray();
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
