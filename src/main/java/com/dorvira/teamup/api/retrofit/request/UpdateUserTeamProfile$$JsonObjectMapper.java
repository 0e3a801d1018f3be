/*
 * Reads and writes UpdateUserTeamProfile JSON: five string fields and the boxed
 * "user_status_index". parse needs an object at the current or next token and routes each field
 * through parseField. serialize writes only the non-null fields, so callers can send a partial
 * profile update.
 */
package com.dorvira.teamup.api.retrofit.request;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class UpdateUserTeamProfile$$JsonObjectMapper extends JsonMapper<UpdateUserTeamProfile> {
  @Override
  public UpdateUserTeamProfile parse(JsonParser jsonParser) throws IOException {
    UpdateUserTeamProfile instance = new UpdateUserTeamProfile();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // If the root is not an object, the value is skipped and parse returns null.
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
  public void parseField(UpdateUserTeamProfile instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("profile_image_base64".equals(fieldName)) {
      // The base64 image text is stored exactly as received, with no decoding.
      instance.profileImageBase64 = jsonParser.getValueAsString(null);
    } else if ("memo".equals(fieldName)) {
      instance.memo = jsonParser.getValueAsString(null);
    } else if ("message".equals(fieldName)) {
      instance.message = jsonParser.getValueAsString(null);
    } else if ("mobile".equals(fieldName)) {
      instance.mobile = jsonParser.getValueAsString(null);
    } else if ("phone".equals(fieldName)) {
      instance.phone = jsonParser.getValueAsString(null);
    } else if ("user_status_index".equals(fieldName)) {
      // An explicit JSON null keeps userStatusIndex null rather than setting it to 0.
      instance.userStatusIndex = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(UpdateUserTeamProfile object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Keys come out in the order profile_image_base64, memo, message, mobile, phone,
    // user_status_index. This order follows the serialize code, not the order the fields are
    // declared in the class.
    String value = object.profileImageBase64;
    if (value != null) {
      jsonGenerator.writeFieldName("profile_image_base64");
      jsonGenerator.writeString(value);
    }
    String value2 = object.memo;
    if (value2 != null) {
      jsonGenerator.writeFieldName("memo");
      jsonGenerator.writeString(value2);
    }
    String value3 = object.message;
    if (value3 != null) {
      jsonGenerator.writeFieldName("message");
      jsonGenerator.writeString(value3);
    }
    String value4 = object.mobile;
    if (value4 != null) {
      jsonGenerator.writeFieldName("mobile");
      jsonGenerator.writeString(value4);
    }
    String value5 = object.phone;
    if (value5 != null) {
      jsonGenerator.writeFieldName("phone");
      jsonGenerator.writeString(value5);
    }
    Integer i = object.userStatusIndex;
    // A null status index leaves "user_status_index" out of the output.
    if (i != null) {
      int value6 = i;
      jsonGenerator.writeFieldName("user_status_index");
      jsonGenerator.writeNumber(value6);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
