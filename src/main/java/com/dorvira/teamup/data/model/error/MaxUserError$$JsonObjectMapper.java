/*
 * Reads and writes MaxUserError as a JSON object through LoganSquare's JsonMapper. parse walks the
 * object's fields and routes each value to parseField. serialize writes an optional "error" string
 * and always writes the count.
 */
package com.dorvira.teamup.data.model.error;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class MaxUserError$$JsonObjectMapper extends JsonMapper<MaxUserError> {
  @Override
  public MaxUserError parse(JsonParser jsonParser) throws IOException {
    MaxUserError instance = new MaxUserError();

    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }

    // Anything other than an object is skipped and produces null.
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
  public void serialize(MaxUserError object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    String value = object.error;
    if (value != null) {
      jsonGenerator.writeFieldName("error");
      jsonGenerator.writeString(value);
    }

    // maxUsercount is a primitive int, so it is always written, as 0 when never set.
    jsonGenerator.writeFieldName("max_usercount");
    jsonGenerator.writeNumber(object.maxUsercount);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public void parseField(MaxUserError instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("error".equals(fieldName)) {
      instance.error = jsonParser.getValueAsString(null);

    } else if ("max_usercount".equals(fieldName)) {
      // Jackson's getValueAsInt returns 0 for values it cannot convert, such as null or "abc". A
      // numeric string such as "5" gives 5.
      instance.maxUsercount = jsonParser.getValueAsInt();
    }
  }
}
