/*
 * Converts a HistorySearchChatResult to and from a JSON object that holds a count under "cnt" and
 * a list of HistorySearchFileChat under "files". fromJson reads each key by its options index into
 * a Long or list variable and skips unknown keys. It then builds the result only if both values
 * were present and non-null. toJson writes cnt before files, each through the adapter resolved for
 * its type in the constructor.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class HistorySearchChatResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HistorySearchChatResult>() {
  /**
   * The index order here fixes the when branches: cnt is 0 and files is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cnt", "files")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "totalFileCount")

  private val listOfHistorySearchFileChatAdapter: JsonAdapter<List<HistorySearchFileChat>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HistorySearchFileChat::class.java),
      emptySet(), "files")

  override fun toString(): String = "GeneratedJsonAdapter(HistorySearchChatResult)"

  override fun fromJson(reader: JsonReader): HistorySearchChatResult? {
    var totalFileCount: Long? = null
    var files: List<HistorySearchFileChat>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          totalFileCount = longAdapter.fromJson(reader)
          if (totalFileCount == null) {
            throw JsonDataException("Non-null value 'totalFileCount' was null at ${reader.path}")
          }
        }
        1 -> {
          files = listOfHistorySearchFileChatAdapter.fromJson(reader)
          if (files == null) {
            throw JsonDataException("Non-null value 'files' was null at ${reader.path}")
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // cnt is not compared with files.size, so a count of 40 with 20 listed files is accepted as
    // is, and {"files":[]} without cnt throws.
    return HistorySearchChatResult(
        totalFileCount ?: throw JsonDataException("Required property 'totalFileCount' missing at ${reader.path}"),
        files ?: throw JsonDataException("Required property 'files' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: HistorySearchChatResult?) {
    // Null is rejected here, so callers that need nullable output wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cnt")
    longAdapter.toJson(writer, value.totalFileCount)
    writer.name("files")
    listOfHistorySearchFileChatAdapter.toJson(writer, value.files)
    writer.endObject()
  }
}
