/*
 * Reads and writes FixedFeedGroups JSON: an object with a "feedgroups" array of numbers. parse
 * uses a key-by-key loop with skipChildren after each value. Each element is read directly as a
 * Long, so no nested mapper is involved.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class FixedFeedGroups$$JsonObjectMapper extends JsonMapper<FixedFeedGroups> {

    @Override
    public FixedFeedGroups parse(JsonParser jsonParser) throws IOException {
        FixedFeedGroups instance = new FixedFeedGroups();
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
    public void parseField(FixedFeedGroups instance, String fieldName, JsonParser jsonParser) throws IOException {
        // A non-array value, such as null, sets feedGroups to null; other keys are ignored.
        if ("feedgroups".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Long> collection = new ArrayList<Long>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // A JSON null becomes a null entry. Any other value goes through
                    // getValueAsLong, which gives 0 when the value can't be converted. Example:
                    // [7, null, 3] parses to [7, null, 3].
                    Long item = (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong()));
                    collection.add(item);
                }
                instance.feedGroups = collection;
            } else {
                instance.feedGroups = null;
            }
        }
    }

    @Override
    public void serialize(FixedFeedGroups object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        List<Long> lstFeedGroups = object.getFeedGroups();
        // Nothing is written when the list is null. For [7, null, 3], the loop writes 7 and 3 and
        // skips the null.
        if(lstFeedGroups != null) {
            Iterator<Long> iterator = StringBuilders.startArrayField(jsonGenerator, "feedgroups", lstFeedGroups);
            while (iterator.hasNext()) {
                Long feedGroup = iterator.next();
                if (feedGroup != null) {
                    jsonGenerator.writeNumber(feedGroup.longValue());
                }
            }
            jsonGenerator.writeEndArray();
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
