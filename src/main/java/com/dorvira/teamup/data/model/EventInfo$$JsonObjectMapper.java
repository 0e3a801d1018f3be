/*
 * Maps EventInfo to and from a JSON object whose "type" key names the event and whose other keys
 * each carry one nested object: chat, feed, feedgroup, inform, note and user. parse reads the
 * object key by key. parseField delegates each nested value to the static mapper for that type.
 * serialize writes only the non-null parts, each nested one wrapped in its own braces after its
 * key.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public final class EventInfo$$JsonObjectMapper extends JsonMapper<EventInfo> {
  /**
   * Mappers for the nested types are looked up once when this class loads and shared by every
   * call.
   */
  public static final JsonMapper<RoomInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_ROOMINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(RoomInfo.class);
  public static final JsonMapper<FeedGroupInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDGROUPINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FeedGroupInfo.class);
  public static final JsonMapper<NewsInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_NEWSINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(NewsInfo.class);
  public static final JsonMapper<UserInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserInfo.class);
  public static final JsonMapper<NoteEvent> COM_DORVIRA_TEAMUP_DATA_MODEL_NOTEEVENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(NoteEvent.class);
  public static final JsonMapper<FeedInfo> COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(FeedInfo.class);

  @Override
  public EventInfo parse(JsonParser jsonParser) throws IOException {
    EventInfo instance = new EventInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as JSON null, is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After a nested mapper has read its object, the parser rests on that object's closing
      // brace, where skipChildren does nothing. It only matters for unknown keys holding objects
      // or arrays.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(EventInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("chat".equals(fieldName)) {
      // A nested value that is not an object, such as JSON null, leaves the field null because the
      // nested mapper returns null.
      instance.chatRoom = COM_DORVIRA_TEAMUP_DATA_MODEL_ROOMINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("feed".equals(fieldName)) {
      instance.feed = COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("feedgroup".equals(fieldName)) {
      instance.feedGroup = COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDGROUPINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("inform".equals(fieldName)) {
      instance.newsInfo = COM_DORVIRA_TEAMUP_DATA_MODEL_NEWSINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("note".equals(fieldName)) {
      instance.noteEvent = COM_DORVIRA_TEAMUP_DATA_MODEL_NOTEEVENT__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("type".equals(fieldName)) {
      instance.eventType = jsonParser.getValueAsString(null);
    } else if ("user".equals(fieldName)) {
      instance.user = COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(EventInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.chatRoom != null) {
      jsonGenerator.writeFieldName("chat");
      // Passing true makes the nested mapper write its own opening and closing braces after the
      // key.
      COM_DORVIRA_TEAMUP_DATA_MODEL_ROOMINFO__JSONOBJECTMAPPER.serialize(object.chatRoom, jsonGenerator, true);
    }

    if (object.feed != null) {
      jsonGenerator.writeFieldName("feed");
      COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDINFO__JSONOBJECTMAPPER.serialize(object.feed, jsonGenerator, true);
    }

    if (object.feedGroup != null) {
      jsonGenerator.writeFieldName("feedgroup");
      COM_DORVIRA_TEAMUP_DATA_MODEL_FEEDGROUPINFO__JSONOBJECTMAPPER.serialize(object.feedGroup, jsonGenerator, true);
    }

    if (object.newsInfo != null) {
      jsonGenerator.writeFieldName("inform");
      COM_DORVIRA_TEAMUP_DATA_MODEL_NEWSINFO__JSONOBJECTMAPPER.serialize(object.newsInfo, jsonGenerator, true);
    }

    if (object.noteEvent != null) {
      jsonGenerator.writeFieldName("note");
      COM_DORVIRA_TEAMUP_DATA_MODEL_NOTEEVENT__JSONOBJECTMAPPER.serialize(object.noteEvent, jsonGenerator, true);
    }

    // A null type omits the key, so parsing the output back leaves eventType null.
    if (object.eventType != null) {
      JsonGenerator stringWriter = jsonGenerator;
      stringWriter.writeFieldName("type");
      stringWriter.writeString(object.eventType);
    }

    if (object.user != null) {
      jsonGenerator.writeFieldName("user");
      COM_DORVIRA_TEAMUP_DATA_MODEL_USERINFO__JSONOBJECTMAPPER.serialize(object.user, jsonGenerator, true);
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
