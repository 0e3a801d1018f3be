/*
 * Maps UserProfileUpdate to and from a flat JSON object of five string keys: birthday,
 * profile_image, message, mobile and phone. parse consumes the object key by key, and parseField
 * copies each recognised value as text. serialize writes back only the non-null fields, so an
 * absent key and a JSON null key read back the same way.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class UserProfileUpdate$$JsonObjectMapper extends JsonMapper<UserProfileUpdate> {
  @Override
  public UserProfileUpdate parse(JsonParser jsonParser) throws IOException {
    UserProfileUpdate instance = new UserProfileUpdate();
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
  public void parseField(UserProfileUpdate instance, String fieldName, JsonParser jsonParser) throws IOException {
    // All five keys go through getValueAsString(null): a string is taken as is, a number or
    // boolean becomes its text (true becomes "true"), and null, an object or an array leave the
    // field null. A repeated key overwrites the earlier value.
    if ("birthday".equals(fieldName)) {
      instance.birthday = jsonParser.getValueAsString((String) null);
    } else if ("profile_image".equals(fieldName)) {
      instance.profileImage = jsonParser.getValueAsString((String) null);
    } else if ("message".equals(fieldName)) {
      instance.message = jsonParser.getValueAsString((String) null);
    } else if ("mobile".equals(fieldName)) {
      instance.mobile = jsonParser.getValueAsString((String) null);
    } else if ("phone".equals(fieldName)) {
      instance.phone = jsonParser.getValueAsString((String) null);
    }
  }

  @Override
  public void serialize(UserProfileUpdate object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false writes only the fields, for a caller that has already opened the enclosing
    // object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // birthday is copied as an unparsed string, and no date format is checked here.
    java.lang.String lbirthday = object.birthday;
    if (lbirthday != null) {
      jsonGenerator.writeFieldName("birthday");
      jsonGenerator.writeString(lbirthday);
    }
    java.lang.String lprofileImage = object.profileImage;
    if (lprofileImage != null) {
      jsonGenerator.writeFieldName("profile_image");
      jsonGenerator.writeString(lprofileImage);
    }
    java.lang.String lmessage = object.message;
    if (lmessage != null) {
      jsonGenerator.writeFieldName("message");
      jsonGenerator.writeString(lmessage);
    }
    java.lang.String lmobile = object.mobile;
    if (lmobile != null) {
      jsonGenerator.writeFieldName("mobile");
      jsonGenerator.writeString(lmobile);
    }
    java.lang.String lphone = object.phone;
    if (lphone != null) {
      jsonGenerator.writeFieldName("phone");
      jsonGenerator.writeString(lphone);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
