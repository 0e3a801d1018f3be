/*
 * Serializes GetFileLinkBody as a JSON object of four lists: ids and noteids of strings, msgs of
 * longs, and feeds of Feed objects. The feeds adapter is resolved through the supplied Moshi, so
 * each element is read and written by the adapter that instance has for Feed. Parsing records
 * which keys appeared and overlays only those onto a default GetFileLinkBody. Writing always emits
 * all four keys.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetFileLinkBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetFileLinkBody>() {
  /**
   * The branch indexes 0 to 3 in fromJson follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ids", "msgs", "feeds",
      "noteids")

  /**
   * Reused for both ids and noteids, because both are nullable lists of String.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "ids")

  /**
   * The element type is the boxed Long, so list entries go through Moshi's boxed Long handling.
   */
  private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "msgs")

  /**
   * Each element of feeds is handled by the Feed adapter that Moshi resolves.
   */
  private val nullableListOfFeedAdapter: JsonAdapter<List<Feed>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Feed::class.java), emptySet(),
      "feeds")

  override fun toString(): String = "GeneratedJsonAdapter(GetFileLinkBody)"

  override fun fromJson(reader: JsonReader): GetFileLinkBody {
    var ids: List<String>? = null
    var msgs: List<Long>? = null
    var feeds: List<Feed>? = null
    var noteids: List<String>? = null
    // These flags also mark keys whose value was null, so an explicit null overrides a default.
    var idsSet: Boolean = false
    var msgsSet: Boolean = false
    var feedsSet: Boolean = false
    var noteidsSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ids = nullableListOfStringAdapter.fromJson(reader)
          idsSet = true
        }
        1 -> {
          msgs = nullableListOfLongAdapter.fromJson(reader)
          msgsSet = true
        }
        2 -> {
          feeds = nullableListOfFeedAdapter.fromJson(reader)
          feedsSet = true
        }
        3 -> {
          noteids = nullableListOfStringAdapter.fromJson(reader)
          noteidsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Unseen keys keep the defaults of GetFileLinkBody(); for example, {"msgs":[1,2]} sets msgs
    // and leaves the other three lists as declared.
    val result = GetFileLinkBody()
    return result.copy(
        ids = if (idsSet) ids else result.ids,
        msgs = if (msgsSet) msgs else result.msgs,
        feeds = if (feedsSet) feeds else result.feeds,
        noteids = if (noteidsSet) noteids else result.noteids
    )
  }

  /**
   * A null body throws rather than being written as JSON null, and null lists are passed to the
   * writer as null values.
   */
  override fun toJson(writer: JsonWriter, value: GetFileLinkBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ids")
    nullableListOfStringAdapter.toJson(writer, value.ids)
    writer.name("msgs")
    nullableListOfLongAdapter.toJson(writer, value.msgs)
    writer.name("feeds")
    nullableListOfFeedAdapter.toJson(writer, value.feeds)
    writer.name("noteids")
    nullableListOfStringAdapter.toJson(writer, value.noteids)
    writer.endObject()
  }
}
