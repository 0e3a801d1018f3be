/*
 * Reads and writes the wrapper object whose single key, feeds, holds an array of FeedFeedTag. Each
 * element is handed to a list adapter that Moshi builds from the List<FeedFeedTag> type.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FeedFeedTagResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeedFeedTagResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("feeds")

  /**
   * The element adapter comes from the Moshi instance, so each array item is parsed by the adapter
   * it supplies for FeedFeedTag, and an exception from any item ends the parse of the whole list.
   */
  private val listOfFeedFeedTagAdapter: JsonAdapter<List<FeedFeedTag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FeedFeedTag::class.java),
      emptySet(), "searchedFeeds")

  override fun fromJson(reader: JsonReader): FeedFeedTagResult {
    var searchedFeeds: List<FeedFeedTag>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array yields an empty list and is accepted. Only a JSON null or a missing feeds
        // key is rejected, and the missing key is caught at construction below.
        0 -> searchedFeeds = listOfFeedFeedTagAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'searchedFeeds' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FeedFeedTagResult(
        searchedFeeds = searchedFeeds ?: throw JsonDataException(
            "Required property 'searchedFeeds' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: FeedFeedTagResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feeds")
    listOfFeedFeedTagAdapter.toJson(writer, value.searchedFeeds)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("FeedFeedTagResult").append(')') }
}
