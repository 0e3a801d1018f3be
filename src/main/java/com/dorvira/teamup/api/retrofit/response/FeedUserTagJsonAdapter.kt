/*
 * Maps a JSON object with the keys joined, user and name to a FeedUserTag and back. Parsing
 * gathers the three values into nullable locals in whatever order the keys arrive and skips any
 * other key. It constructs the object after the closing brace and throws if any value was null or
 * absent. Writing emits the three keys in a fixed order and rejects a null FeedUserTag.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeedUserTagJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeedUserTag>() {
  private val options: JsonReader.Options = JsonReader.Options.of("joined", "user",
      "name")

  /**
   * The joined key is read as a JSON number into an Int, so {"joined": 1} gives memberIsJoined 1.
   * A boolean or a fractional number makes this adapter throw.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "memberIsJoined")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "userIndex")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "userName")

  override fun fromJson(reader: JsonReader): FeedUserTag {
    var memberIsJoined: Int? = null
    var userIndex: Long? = null
    var userName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys are matched against options by position: index 0 is joined, 1 is user and 2 is name.
      // The branches must follow that order, or values would land in the wrong fields.
      when (reader.selectName(options)) {
        0 -> memberIsJoined = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'memberIsJoined' was null at ${reader.path}")
        1 -> userIndex = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'userIndex' was null at ${reader.path}")
        2 -> userName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'userName' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FeedUserTag(
        memberIsJoined = memberIsJoined ?: throw JsonDataException(
            "Required property 'memberIsJoined' missing at ${reader.path}"),
        userIndex = userIndex ?: throw JsonDataException(
            "Required property 'userIndex' missing at ${reader.path}"),
        userName = userName ?: throw JsonDataException(
            "Required property 'userName' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: FeedUserTag?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("joined")
    intAdapter.toJson(writer, value.memberIsJoined)
    writer.name("user")
    longAdapter.toJson(writer, value.userIndex)
    writer.name("name")
    stringAdapter.toJson(writer, value.userName)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("FeedUserTag").append(')') }
}
