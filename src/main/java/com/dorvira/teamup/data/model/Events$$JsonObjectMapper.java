/*
 * Maps Events, a wrapper object whose single "events" key holds an array of EventInfo objects.
 * parseField builds a new list by handing each array element to the EventInfo mapper. serialize
 * passes the generator, key and list to StringBuilders.beginArrayField, walks the iterator it
 * returns to write each element, then closes the array.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class Events$$JsonObjectMapper extends JsonMapper<Events> {
  public static final JsonMapper<EventInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_EVENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(EventInfo.class);

  @Override
  public Events parse(JsonParser jsonParser) throws IOException {
    Events instance = new Events();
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
  public void parseField(Events instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("events".equals(fieldName)) {
      // A value other than an array, such as null, sets the list to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<EventInfo> eventList = new ArrayList<EventInfo>();
  
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // An element that is not an object, such as null, adds a null entry to the list.
          EventInfo event = COM_DORVIRA_TEAMUP_DATA_MODEL_EVENTINFO__JSONOBJECTMAPPER.parse(jsonParser);
          eventList.add(event);
        }
        instance.events = eventList;
      } else {
        instance.events = null;
      }
    }
  }

  @Override
  public void serialize(Events object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // A null list omits the "events" key entirely.
    if (object.events != null) {
      java.util.List<EventInfo> levents = object.events;

      Iterator<EventInfo> iterator = StringBuilders.beginArrayField(jsonGenerator, "events", levents);

      while (iterator.hasNext()) {
        EventInfo element = iterator.next();
        // Null elements are dropped, so the written array can be shorter than the list.
        if (element != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_EVENTINFO__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
