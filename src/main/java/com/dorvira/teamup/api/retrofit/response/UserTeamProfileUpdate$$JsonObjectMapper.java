/*
 * Maps UserTeamProfileUpdate to and from a JSON object with six string keys and one int key,
 * user_status_index. parse positions the parser on the opening brace, then for each key moves to
 * its value and lets parseField store it, skipping any nested structure left unread. serialize
 * writes the non-null fields under the same names. The string keys match UserProfileUpdate's
 * except that birthday is absent and memo and user_status are added.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class UserTeamProfileUpdate$$JsonObjectMapper extends JsonMapper<UserTeamProfileUpdate> {
  @Override
  public UserTeamProfileUpdate parse(JsonParser jsonParser) throws IOException {
    UserTeamProfileUpdate instance = new UserTeamProfileUpdate();
    // A parser that has not started yet has no current token, so it is advanced once. A parser
    // already on an opening brace is used from there, which lets this method read an object nested
    // in a larger document.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Any other starting token returns null, and skipChildren consumes an array or object so the
      // parser sits on its last token.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Without this, an unknown key whose value is an object or array would leave the parser
      // inside it, and the loop would misread the inner keys as this object's keys.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(UserTeamProfileUpdate instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Each string key keeps the value's text, so a numeric "mobile" of 12345 is stored as "12345";
    // JSON null, objects and arrays give null.
    if ("profile_image".equals(fieldName)) {
      instance.profileImage = jsonParser.getValueAsString((String) null);
    } else if ("memo".equals(fieldName)) {
      instance.memo = jsonParser.getValueAsString((String) null);
    } else if ("message".equals(fieldName)) {
      instance.message = jsonParser.getValueAsString((String) null);
    } else if ("mobile".equals(fieldName)) {
      instance.mobile = jsonParser.getValueAsString((String) null);
    } else if ("phone".equals(fieldName)) {
      instance.phone = jsonParser.getValueAsString((String) null);
    } else if ("user_status".equals(fieldName)) {
      instance.userStatus = jsonParser.getValueAsString((String) null);
    } else if ("user_status_index".equals(fieldName)) {
      // The only numeric key: JSON null maps to null, and a quoted number throws rather than
      // converting.
      instance.userStatusIndex = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getIntValue();
    }
  }

  @Override
  public void serialize(UserTeamProfileUpdate object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    java.lang.String lprofileImage = object.profileImage;
    if (lprofileImage != null) {
      jsonGenerator.writeFieldName("profile_image");
      jsonGenerator.writeString(lprofileImage);
    }
    java.lang.String lmemo = object.memo;
    if (lmemo != null) {
      jsonGenerator.writeFieldName("memo");
      jsonGenerator.writeString(lmemo);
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
    java.lang.String luserStatus = object.userStatus;
    if (luserStatus != null) {
      jsonGenerator.writeFieldName("user_status");
      jsonGenerator.writeString(luserStatus);
    }
    // A null userStatusIndex omits the key, so an update with only memo "x" serializes as
    // {"memo":"x"}.
    java.lang.Integer luserStatusIndex = object.userStatusIndex;
    if (luserStatusIndex != null) {
      jsonGenerator.writeFieldName("user_status_index");
      jsonGenerator.writeNumber(luserStatusIndex);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
