/*
 * Converts UserStatus to and from a JSON object whose keys "index", "name" and "seq" match the
 * field names. parse loops over the keys, calls parseField for each, and then skips any nested
 * value left unread. serialize emits the non-null fields in the order index, name, seq.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class UserStatus$$JsonObjectMapper extends JsonMapper<UserStatus> {
  @Override
  public UserStatus parse(JsonParser jsonParser) throws IOException {
    UserStatus instance = new UserStatus();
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
  public void parseField(UserStatus instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("index".equals(fieldName)) {
      // index and seq use getIntValue, so JSON null becomes null, while a non-numeric token such
      // as a quoted "7" throws instead of being coerced.
      instance.index = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getIntValue();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString((String) null);
    } else if ("seq".equals(fieldName)) {
      instance.seq = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getIntValue();
    }
  }

  @Override
  public void serialize(UserStatus object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // For index 2, name null and seq 10, this writes {"index":2,"seq":10}.
    java.lang.Integer lindex = object.index;
    if (lindex != null) {
      jsonGenerator.writeFieldName("index");
      jsonGenerator.writeNumber(lindex);
    }
    java.lang.String lname = object.name;
    if (lname != null) {
      jsonGenerator.writeFieldName("name");
      jsonGenerator.writeString(lname);
    }
    java.lang.Integer lseq = object.seq;
    if (lseq != null) {
      jsonGenerator.writeFieldName("seq");
      jsonGenerator.writeNumber(lseq);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
