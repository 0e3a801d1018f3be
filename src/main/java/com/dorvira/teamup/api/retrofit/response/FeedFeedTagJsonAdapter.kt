/*
 * Converts between a FeedFeedTag and a JSON object with the keys feedgroup, groupname, feed, user,
 * len and content. fromJson reads the keys in any order into nullable locals. It builds the object
 * only after endObject has consumed the closing brace. toJson writes the six keys back in one
 * fixed order. Both directions share the same Long and String adapters, which are taken from the
 * Moshi instance at construction.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeedFeedTagJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeedFeedTag>() {
  /**
   * The position of each name here is the index that selectName returns, so the 0 to 5 branches in
   * fromJson depend on this exact order; for example "len" is index 4 and fills contentLength.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("feedgroup", "groupname",
      "feed", "user", "len", "content")

  /**
   * This one Long adapter serves all four numeric keys (feedgroup, feed, user and len), not only
   * the field named in its label.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "feedGroupIndex")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "feedGroupName")

  override fun fromJson(reader: JsonReader): FeedFeedTag {
    var feedGroupIndex: Long? = null
    var feedGroupName: String? = null
    var feedIndex: Long? = null
    var userIndex: Long? = null
    var contentLength: Long? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value, so {"feed": 7, "feed": 9} leaves
      // feedIndex at 9. An explicit JSON null for any known key throws at once rather than
      // counting as absent.
      when (reader.selectName(options)) {
        0 -> feedGroupIndex = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'feedGroupIndex' was null at ${reader.path}")
        1 -> feedGroupName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'feedGroupName' was null at ${reader.path}")
        2 -> feedIndex = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'feedIndex' was null at ${reader.path}")
        3 -> userIndex = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'userIndex' was null at ${reader.path}")
        4 -> contentLength = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'contentLength' was null at ${reader.path}")
        5 -> content = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'content' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value has to be skipped along with the name, or the reader would sit on the value
          // where the loop expects the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is required: a key missing from the object throws here, after the whole object
    // has been read, and the error names the first missing property in argument order.
    return FeedFeedTag(
        feedGroupIndex = feedGroupIndex ?: throw JsonDataException(
            "Required property 'feedGroupIndex' missing at ${reader.path}"),
        feedGroupName = feedGroupName ?: throw JsonDataException(
            "Required property 'feedGroupName' missing at ${reader.path}"),
        feedIndex = feedIndex ?: throw JsonDataException(
            "Required property 'feedIndex' missing at ${reader.path}"),
        userIndex = userIndex ?: throw JsonDataException(
            "Required property 'userIndex' missing at ${reader.path}"),
        contentLength = contentLength ?: throw JsonDataException(
            "Required property 'contentLength' missing at ${reader.path}"),
        content = content ?: throw JsonDataException(
            "Required property 'content' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: FeedFeedTag?) {
    // A null FeedFeedTag is rejected instead of being written as JSON null; callers that need to
    // write null must go through the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feedgroup")
    longAdapter.toJson(writer, value.feedGroupIndex)
    writer.name("groupname")
    stringAdapter.toJson(writer, value.feedGroupName)
    writer.name("feed")
    longAdapter.toJson(writer, value.feedIndex)
    writer.name("user")
    longAdapter.toJson(writer, value.userIndex)
    writer.name("len")
    longAdapter.toJson(writer, value.contentLength)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("FeedFeedTag").append(')') }
}
