/*
 * Converts NoteEvent to and from JSON with a streaming Jackson parser and generator. parse walks
 * one object key by key and hands each value to parseField, which fills the four long fields note,
 * team, type and user through their setters. Unknown keys are ignored. serialize writes the same
 * four keys back.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class NoteEvent$$JsonObjectMapper extends JsonMapper<NoteEvent> {

  @Override
  public NoteEvent parse(JsonParser jsonParser) throws IOException {
    NoteEvent noteEvent = new NoteEvent();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as an array or a scalar, is skipped whole and yields
    // null rather than an empty NoteEvent.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(noteEvent, fieldName, jsonParser);
      // An unknown key whose value is an object or array is stepped over here, so the loop resumes
      // at the next key.
      jsonParser.skipChildren();
    }
    return noteEvent;
  }

  @Override
  public void parseField(NoteEvent noteEvent, String fieldName, JsonParser jsonParser) throws IOException {
    if ("note".equals(fieldName)) {
      // getValueAsLong converts a numeric string such as "3921" to 3921 and gives 0 for a JSON
      // null.
      noteEvent.setNote(jsonParser.getValueAsLong());
    } else if ("team".equals(fieldName)) {
      noteEvent.setTeam(jsonParser.getValueAsLong());
    } else if ("type".equals(fieldName)) {
      noteEvent.setType(jsonParser.getValueAsLong());
    } else if ("user".equals(fieldName)) {
      noteEvent.setUser(jsonParser.getValueAsLong());
    }
  }

  @Override
  public void serialize(NoteEvent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, the four fields go into an object the caller has already
    // opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    long lNote = object.getNote();
    jsonGenerator.writeFieldName("note");
    jsonGenerator.writeNumber(lNote);
    long lTeam = object.getTeam();
    jsonGenerator.writeFieldName("team");
    jsonGenerator.writeNumber(lTeam);
    long lType = object.getType();
    jsonGenerator.writeFieldName("type");
    jsonGenerator.writeNumber(lType);
    long lUser = object.getUser();
    jsonGenerator.writeFieldName("user");
    jsonGenerator.writeNumber(lUser);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
