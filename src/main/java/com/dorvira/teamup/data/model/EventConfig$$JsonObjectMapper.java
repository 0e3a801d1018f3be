/*
 * Reads and writes EventConfig as a JSON object with the keys lp_idle_time, lp_wait_timeout and
 * version, following the same parse, parseField and serialize pattern as the other mappers. parse
 * returns null when the current value is not an object, and unknown keys are skipped.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class EventConfig$$JsonObjectMapper extends JsonMapper<EventConfig> {

  @Override
  public EventConfig parse(JsonParser jsonParser) throws IOException {
    EventConfig instance = new EventConfig();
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
  public void parseField(EventConfig instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("lp_idle_time".equals(fieldName)) {
      // getValueAsInt yields 0 for values that cannot be read as an int.
      instance.lpIdleTime = jsonParser.getValueAsInt();
    } else if ("lp_wait_timeout".equals(fieldName)) {
      instance.lpWaitTimeout = jsonParser.getValueAsInt();
    } else if ("version".equals(fieldName)) {
      instance.version = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(EventConfig object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Both ints are always written, while version is left out when null.
    jsonGenerator.writeFieldName("lp_idle_time");
    jsonGenerator.writeNumber(object.lpIdleTime);
    jsonGenerator.writeFieldName("lp_wait_timeout");
    jsonGenerator.writeNumber(object.lpWaitTimeout);
    if (object.version != null) {
      JsonGenerator stringWriter = jsonGenerator;
      stringWriter.writeFieldName("version");
      stringWriter.writeString(object.version);
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
