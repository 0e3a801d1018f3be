package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.ed2;
import unnamed.rc2;

public final class EventConfig$$JsonObjectMapper extends JsonMapper<EventConfig> {

  @Override
  public EventConfig parse(JsonParser jsonParser) throws IOException {
    EventConfig instance = new EventConfig();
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
  public void parseField(EventConfig instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("lp_idle_time".equals(fieldName)) {
      instance.lpIdleTime = jsonParser.s();
    } else if ("lp_wait_timeout".equals(fieldName)) {
      instance.lpWaitTimeout = jsonParser.s();
    } else if ("version".equals(fieldName)) {
      instance.version = jsonParser.c(null);
    }
  }

  @Override
  public void serialize(EventConfig object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }

    // Both int fields are always written, even when 0. version is left out when it is null.
    jsonGenerator.b("lp_idle_time");
    jsonGenerator.b(object.lpIdleTime);
    jsonGenerator.b("lp_wait_timeout");
    jsonGenerator.b(object.lpWaitTimeout);
    if (object.version != null) {
      JsonGenerator stringWriter = (ed2) jsonGenerator;
      stringWriter.b("version");
      stringWriter.c(object.version);
    }

    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
