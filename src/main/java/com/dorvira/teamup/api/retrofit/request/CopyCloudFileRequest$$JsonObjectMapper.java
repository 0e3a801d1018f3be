/*
 * Reads and writes the JSON form of CopyCloudFileRequest with a streaming parser and generator.
 * parse checks for an opening object, then hands each field to parseField, which builds the
 * "feeds", "ids" and "msgs" lists. Each "feeds" element goes to the shared FeedFile mapper.
 * serialize writes each list only when it is non-null, and it drops null elements.
 */
package com.dorvira.teamup.api.retrofit.request;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import unnamed.StringBuilders;

public final class CopyCloudFileRequest$$JsonObjectMapper extends JsonMapper<CopyCloudFileRequest> {
  /**
   * Every "feeds" element is parsed and written through this one FeedFile mapper, which is looked
   * up once when the class loads.
   */
  public static final JsonMapper<CopyCloudFileRequest.FeedFile> COM_DORVIRA_TEAMUP_API_RETROFIT_REQUEST_COPYCLOUDFILEREQUEST_FEEDFILE__JSONOBJECTMAPPER = LoganSquare.mapperFor(CopyCloudFileRequest.FeedFile.class);

  @Override
  public CopyCloudFileRequest parse(JsonParser jsonParser) throws IOException {
    CopyCloudFileRequest instance = new CopyCloudFileRequest();
    // A fresh parser has no current token yet, so it is moved onto the first token before the
    // object check.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any root value other than an object is skipped as a whole and gives null rather than a
    // half-filled request.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // parseField leaves the parser on the last token it read. For an unknown field holding an
      // object or array, this skips the rest of that value so the loop resumes at the next field
      // name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CopyCloudFileRequest instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("feeds".equals(fieldName)) {
      // A value that is not an array, such as null or a number, sets the list to null rather than
      // to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<CopyCloudFileRequest.FeedFile> list = new ArrayList<CopyCloudFileRequest.FeedFile>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each nextToken lands on an element's first token. An object element is read up to its
          // END_OBJECT. A non-object element such as null makes the FeedFile mapper return null,
          // and that null is added to the list.
          list.add(COM_DORVIRA_TEAMUP_API_RETROFIT_REQUEST_COPYCLOUDFILEREQUEST_FEEDFILE__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.feedFiles = list;
      } else {
        instance.feedFiles = null;
      }
    } else if ("ids".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<String> list = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(jsonParser.getValueAsString(null));
        }
        instance.fileIds = list;
      } else {
        instance.fileIds = null;
      }
    } else if ("msgs".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Long> list = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Null entries are kept, so "msgs":[5,null,7] parses to the list 5, null, 7.
          list.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong());
        }
        instance.messageIds = list;
      } else {
        instance.messageIds = null;
      }
    }
  }

  @Override
  public void serialize(CopyCloudFileRequest object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<CopyCloudFileRequest.FeedFile> lslist = object.feedFiles;
    // A null list writes no "feeds" key at all. An empty list writes "feeds":[].
    if (lslist != null) { Iterator<CopyCloudFileRequest.FeedFile> iterator = StringBuilders.writeArrayFieldStart(jsonGenerator, "feeds", lslist); 
      while (iterator.hasNext()) {
        CopyCloudFileRequest.FeedFile lslistItem = iterator.next();
        // Null elements are left out, so a list of three items with one null writes a two-element
        // array. Parsing that output does not give back the same list.
        if (lslistItem != null) {
          COM_DORVIRA_TEAMUP_API_RETROFIT_REQUEST_COPYCLOUDFILEREQUEST_FEEDFILE__JSONOBJECTMAPPER.serialize(lslistItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    List<String> lslist2 = object.fileIds;
    if (lslist2 != null) { Iterator<String> iterator = StringBuilders.writeArrayFieldStart(jsonGenerator, "ids", lslist2); 
      while (iterator.hasNext()) {
        String lslistItem2 = iterator.next();
        if (lslistItem2 != null) {
          jsonGenerator.writeString(lslistItem2);
        }
      }
      jsonGenerator.writeEndArray();
    }

    List<Long> lslist3 = object.messageIds;
    if (lslist3 != null) { Iterator<Long> iterator = StringBuilders.writeArrayFieldStart(jsonGenerator, "msgs", lslist3); 
      while (iterator.hasNext()) {
        Long lslistItem3 = iterator.next();
        if (lslistItem3 != null) {
          jsonGenerator.writeNumber(lslistItem3);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
