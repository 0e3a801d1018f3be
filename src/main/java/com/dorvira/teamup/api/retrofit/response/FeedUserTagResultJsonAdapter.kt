/*
 * Reads and writes FeedUserTagResult as a JSON object whose only recognized key is "users", which
 * holds the list stored in searchedUsers. fromJson walks the object and matches each key through
 * the options table. It hands the array to a list adapter that is resolved from Moshi once in the
 * constructor, and it skips every other key. toJson writes the same key back through that same
 * list adapter.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class FeedUserTagResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeedUserTagResult>() {
  /**
   * selectName returns a name's index in this table, so "users" is branch 0 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("users")

  private val listOfFeedUserTagAdapter: JsonAdapter<List<FeedUserTag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FeedUserTag::class.java),
      emptySet(), "searchedUsers")

  override fun toString(): String = "GeneratedJsonAdapter(FeedUserTagResult)"

  override fun fromJson(reader: JsonReader): FeedUserTagResult? {
    var searchedUsers: List<FeedUserTag>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          searchedUsers = listOfFeedUserTagAdapter.fromJson(reader)
          if (searchedUsers == null) {
            throw JsonDataException("Non-null value 'searchedUsers' was null at ${reader.path}")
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
    // For example, {} throws the missing-property error and {"users":[]} yields an empty list.
    return FeedUserTagResult(
        searchedUsers ?: throw JsonDataException("Required property 'searchedUsers' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: FeedUserTagResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("users")
    listOfFeedUserTagAdapter.toJson(writer, value.searchedUsers)
    writer.endObject()
  }
}
