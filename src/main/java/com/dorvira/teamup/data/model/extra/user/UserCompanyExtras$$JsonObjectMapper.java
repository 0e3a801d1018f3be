/*
 * Reads and writes UserCompanyExtras, whose only mapped key "hshi" holds a nested object. The
 * HSHIUserExtra mapper is looked up once into a static field and shared by parseField and
 * serialize. parse hands each key to parseField and skips the values of all other keys.
 */
package com.dorvira.teamup.data.model.extra.user;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class UserCompanyExtras$$JsonObjectMapper extends JsonMapper<UserCompanyExtras> {
  /**
   * Fetched once when the class loads and reused for every nested read and write.
   */
  public static final JsonMapper<HSHIUserExtra> COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_USER_HSHIUSEREXTRA__JSONOBJECTMAPPER = LoganSquare.mapperFor(HSHIUserExtra.class);

  @Override
  public UserCompanyExtras parse(JsonParser jsonParser) throws IOException {
    UserCompanyExtras instance = new UserCompanyExtras();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A value that is not an object gives null rather than an empty instance.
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
  public void parseField(UserCompanyExtras instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("hshi".equals(fieldName)) {
      // The nested parse starts on the value's own token. A non-object value yields null. After an
      // object, the parser rests on its END_OBJECT, so the following skipChildren in parse does
      // nothing.
      instance.hshi = COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_USER_HSHIUSEREXTRA__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(UserCompanyExtras object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.hshi != null) {
      jsonGenerator.writeFieldName("hshi");
      // Passing true lets the nested mapper write its own braces, because only the key has been
      // written here. A null hshi leaves the key out.
      COM_DORVIRA_TEAMUP_DATA_MODEL_EXTRA_USER_HSHIUSEREXTRA__JSONOBJECTMAPPER.serialize(object.hshi, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
