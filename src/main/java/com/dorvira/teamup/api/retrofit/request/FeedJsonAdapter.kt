/*
 * Reads and writes Feed as a JSON object with the keys feed, reply and ids, using a nullable Long
 * adapter for the first two and a nullable list-of-String adapter for ids. Parsing starts from a
 * no-argument Feed and overrides only properties whose keys were seen, so absent keys keep their
 * defaults and explicit nulls become null.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FeedJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Feed>() {
  /**
   * selectName returns indexes 0 to 2 in this order, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("feed", "reply", "ids")

  /**
   * Shared by feed and reply; the boxed Long type lets a JSON null map to null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "feed")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "ids")

  override fun toString(): String = "GeneratedJsonAdapter(Feed)"

  override fun fromJson(reader: JsonReader): Feed {
    var feed: Long? = null
    var reply: Long? = null
    var ids: List<String>? = null
    var feedSet: Boolean = false
    var replySet: Boolean = false
    var idsSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          feed = nullableLongAdapter.fromJson(reader)
          feedSet = true
        }
        1 -> {
          reply = nullableLongAdapter.fromJson(reader)
          replySet = true
        }
        2 -> {
          ids = nullableListOfStringAdapter.fromJson(reader)
          idsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Feed() supplies the defaults; for example, {"reply":5} gives reply 5 and leaves feed and ids
    // at their declared defaults.
    val result = Feed()
    return result.copy(
        feed = if (feedSet) feed else result.feed,
        reply = if (replySet) reply else result.reply,
        ids = if (idsSet) ids else result.ids
    )
  }

  /**
   * All three keys are always written in fixed order, and null properties are passed on to the
   * writer.
   */
  override fun toJson(writer: JsonWriter, value: Feed?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feed")
    nullableLongAdapter.toJson(writer, value.feed)
    writer.name("reply")
    nullableLongAdapter.toJson(writer, value.reply)
    writer.name("ids")
    nullableListOfStringAdapter.toJson(writer, value.ids)
    writer.endObject()
  }
}
