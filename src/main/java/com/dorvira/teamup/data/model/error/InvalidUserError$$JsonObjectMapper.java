/*
 * Converts InvalidUserError objects to and from JSON with the Jackson streaming parser and
 * generator, following LoganSquare's JsonMapper contract. parse moves the parser onto an opening
 * brace. It then reads each field name, steps onto that field's value and hands it to parseField.
 * Afterwards it skips whatever that value still contains. serialize writes "error" and
 * "invalid_users" only when they are non-null. The braces are optional, so an outer mapper can
 * embed the fields in a larger object.
 */
package com.dorvira.teamup.data.model.error;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class InvalidUserError$$JsonObjectMapper extends JsonMapper<InvalidUserError> {
  @Override
  public InvalidUserError parse(JsonParser jsonParser) throws IOException {
    InvalidUserError instance = new InvalidUserError();

    // A fresh parser has no current token yet. When an outer mapper calls this one, the parser
    // already sits on the value, so it is not advanced again.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }

    // Input that is not an object, such as a JSON null or an array, is skipped as a whole and
    // yields null instead of an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If parseField did not consume a nested object or array, for example under an unknown key,
      // this skips it so the loop lands on the next field name. For scalar values it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void serialize(InvalidUserError object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    String value = object.error;
    if (value != null) {
      jsonGenerator.writeFieldName("error");
      jsonGenerator.writeString(value);
    }

    List<Long> list = object.invalidUsers;
    if (list != null) {
      Iterator<Long> listItem = StringBuilders.startArrayField(jsonGenerator, "invalid_users", list);
      while (listItem.hasNext()) {
        Long nextItem = listItem.next();
        // Null elements are dropped, so a list of 1, null, 2 is written as [1,2].
        if (nextItem != null) jsonGenerator.writeNumber(nextItem);
      }
      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public void parseField(InvalidUserError instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("error".equals(fieldName)) {
      instance.error = jsonParser.getValueAsString(null);

    } else if ("invalid_users".equals(fieldName)) {
      // Any value other than an array, such as null or a number, clears the field to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> list = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // JSON nulls stay as null entries. Other tokens go through Jackson's getValueAsLong,
          // which gives 0 when the value cannot be converted.
          list.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong());
        }
        instance.invalidUsers = list;
      } else {
        instance.invalidUsers = null;
      }
    }
  }
}
