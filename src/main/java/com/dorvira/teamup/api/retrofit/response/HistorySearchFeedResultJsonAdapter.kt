/*
 * Converts between a JSON object with the keys "cnt" and "files" and a HistorySearchFeedResult
 * using Moshi. Reading matches each key against a fixed options table and hands the value to an
 * adapter built once from the Moshi instance at construction. Unknown keys are skipped, and a null
 * or absent value for either key throws JsonDataException. Writing emits both keys in a fixed
 * order.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HistorySearchFeedResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HistorySearchFeedResult>() {
  /**
   * selectName returns the index of a matched key in this list, so "cnt" gives 0, "files" gives 1
   * and anything else -1; reordering these names would send values to the wrong branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cnt", "files")
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "totalFileCount")
  private val listOfHistorySearchFileFeedAdapter:
      JsonAdapter<List<HistorySearchFileFeed>> = moshi.adapter(Types.newParameterizedType(List::class.java, HistorySearchFileFeed::class.java), emptySet(),
      "files")

  override fun fromJson(reader: JsonReader): HistorySearchFeedResult {
    var totalFileCount: Long? = null
    var files: List<HistorySearchFileFeed>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once with the reader's path. A key that is missing entirely is
        // caught later, when the result is built.
        0 -> totalFileCount = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'totalFileCount' was null at ${reader.path}")
        1 -> files = listOfHistorySearchFileFeedAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'files' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input leaves its local variable null, so this throws with a "missing"
    // message rather than the "was null" message raised inside the loop.
    return HistorySearchFeedResult(
        totalFileCount = totalFileCount ?: throw JsonDataException("Required property 'totalFileCount' missing at ${reader.path}"),
        files = files ?: throw JsonDataException("Required property 'files' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: HistorySearchFeedResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cnt")
    longAdapter.toJson(writer, value.totalFileCount)
    writer.name("files")
    listOfHistorySearchFileFeedAdapter.toJson(writer, value.files)
    writer.endObject()
  }

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("HistorySearchFeedResult").append(')') }
}
