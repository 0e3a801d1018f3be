package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.rc2;

/**
 * Maps NoteEvent to and from JSON. Keys other than note, team, type and user are passed over
 * without error.
 */
public final class NoteEvent$$JsonObjectMapper extends JsonMapper<NoteEvent> {

  @Override
  public NoteEvent parse(JsonParser jsonParser) throws IOException {
    NoteEvent noteEvent = new NoteEvent();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }
    // Input that is not a JSON object returns null rather than an empty NoteEvent, so callers must
    // check for null.
    if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
      jsonParser.v();
      return null;
    }
    // Each key goes through parseField in turn. If a key repeats, the setter runs again and the
    // last value wins.
    while (jsonParser.u() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.l();
      jsonParser.u();
      parseField(noteEvent, fieldName, jsonParser);
      jsonParser.v();
    }
    return noteEvent;
  }

  @Override
  public void parseField(NoteEvent noteEvent, String fieldName, JsonParser jsonParser) throws IOException {
    if ("note".equals(fieldName)) {
      noteEvent.setNote(jsonParser.t());
    } else if ("team".equals(fieldName)) {
      noteEvent.setTeam(jsonParser.t());
    } else if ("type".equals(fieldName)) {
      noteEvent.setType(jsonParser.t());
    } else if ("user".equals(fieldName)) {
      noteEvent.setUser(jsonParser.t());
    }
  }

  /**
   * Always writes all four keys, zeros included, in the order note, team, type, user. With
   * writeStartAndEnd false, the caller supplies the enclosing braces.
   */
  @Override
  public void serialize(NoteEvent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.o();
    }
    long lNote = object.getNote();
    jsonGenerator.b("note");
    jsonGenerator.h(lNote);
    long lTeam = object.getTeam();
    jsonGenerator.b("team");
    jsonGenerator.h(lTeam);
    long lType = object.getType();
    jsonGenerator.b("type");
    jsonGenerator.h(lType);
    long lUser = object.getUser();
    jsonGenerator.b("user");
    jsonGenerator.h(lUser);
    if (writeStartAndEnd) {
      jsonGenerator.l();
    }
  }
}
