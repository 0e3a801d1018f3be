/*
 * Reads and writes a JSON object with "memo" and "user_status" strings, a long "team_index" and an
 * int "user_status_index". parse visits each key in turn, and parseField assigns the matching
 * field and ignores unknown keys. serialize emits each field only when it is non-null, so a partly
 * filled update produces a partial object.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class UserStatusUpdate$$JsonObjectMapper extends JsonMapper<UserStatusUpdate> {
  @Override
  public UserStatusUpdate parse(JsonParser jsonParser) throws IOException {
    UserStatusUpdate instance = new UserStatusUpdate();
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
  public void parseField(UserStatusUpdate instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("memo".equals(fieldName)) {
      // memo and user_status accept any scalar and keep its text, and JSON null leaves them null.
      instance.memo = jsonParser.getValueAsString((String) null);
    } else if ("team_index".equals(fieldName)) {
      // team_index is read as a long and user_status_index as an int, so the same JSON number
      // lands in different widths; both map JSON null to null and throw on non-numeric tokens.
      instance.teamIndex = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getLongValue();
    } else if ("user_status".equals(fieldName)) {
      instance.userStatus = jsonParser.getValueAsString((String) null);
    } else if ("user_status_index".equals(fieldName)) {
      instance.userStatusIndex = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getIntValue();
    }
  }

  @Override
  public void serialize(UserStatusUpdate object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Output keys follow the order memo, team_index, user_status, user_status_index, which differs
    // from the field declaration order.
    java.lang.String lmemo = object.memo;
    if (lmemo != null) {
      jsonGenerator.writeFieldName("memo");
      jsonGenerator.writeString(lmemo);
    }
    java.lang.Long lteamIndex = object.teamIndex;
    if (lteamIndex != null) {
      jsonGenerator.writeFieldName("team_index");
      jsonGenerator.writeNumber(lteamIndex);
    }
    java.lang.String luserStatus = object.userStatus;
    if (luserStatus != null) {
      jsonGenerator.writeFieldName("user_status");
      jsonGenerator.writeString(luserStatus);
    }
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
