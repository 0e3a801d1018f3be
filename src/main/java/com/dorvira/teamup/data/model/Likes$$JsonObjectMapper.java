package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.JsonGenerator;
import unnamed.JsonParser;
import unnamed.JsonToken;
import unnamed.JsonWriteUtils;
import unnamed.rc2;

public final class Likes$$JsonObjectMapper extends JsonMapper<Likes> {
  /**
   * Looked up once and reused for every element of users.
   */
  public static final JsonMapper<Like> COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Like.class);

  @Override
  public Likes parse(JsonParser jsonParser) throws IOException {
    Likes instance = new Likes();
    if (((rc2) jsonParser).d == null) {
      jsonParser.u();
    }

    if (((rc2) jsonParser).d != JsonToken.START_OBJECT) {
      jsonParser.v();
      return null;
    }

    while (jsonParser.u() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.l();
      jsonParser.u();
      parseField(instance, fieldName, jsonParser);
      jsonParser.v();
    }

    return instance;
  }

  @Override
  public void parseField(Likes instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cnt".equals(fieldName)) {
      instance.count = jsonParser.s();
    } else if ("users".equals(fieldName)) {
      // Any value other than an array, such as JSON null, sets userList to null instead of an
      // empty list.
      if (((rc2) jsonParser).d == JsonToken.START_ARRAY) {
        ArrayList<Like> collection = new ArrayList<Like>();
        while (jsonParser.u() != JsonToken.END_ARRAY) {
          // A non-object element is added as null, so userList may hold null entries.
          collection.add(COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.userList = collection;
      } else {
        instance.userList = null;
      }
    } else if ("liked".equals(fieldName)) {
      instance.likedState = jsonParser.s();
    }
  }

  @Override
  public void serialize(Likes object, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      generator.o();
    }

    generator.b("cnt");
    generator.b(object.count);

    // A null userList omits the users key entirely.
    List<Like> lvalue = object.userList;
    if (lvalue != null) {
      Iterator iterator = JsonWriteUtils.startArray(generator, "users", lvalue);
      while (iterator.hasNext()) {
        Like _item = (Like) iterator.next();
        // Null items are skipped, so the written array can be shorter than userList.
        if (_item != null) {
          COM_DORVIRA_TEAMUP_DATA_MODEL_LIKE__JSONOBJECTMAPPER.serialize(_item, generator, true);
        }
      }
      generator.k();
    }

    generator.b("liked");
    generator.b(object.likedState);

    if (writeStartAndEnd) {
      generator.l();
    }
  }
}
