/*
 * Maps a FolderResult to and from a JSON object with the keys "id", "name" and "parent", the last
 * of which fills the parentId property. The two required strings share one non-null String
 * adapter, while parent goes through a separate nullable adapter, so fromJson rejects nulls only
 * for id and name. Keys outside the options table are skipped, and toJson writes all three keys in
 * table order.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FolderResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FolderResult>() {
  /**
   * The branch numbers in fromJson are positions in this table: id is 0, name is 1 and parent is
   * 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "parent")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "parentId")

  override fun toString(): String = "GeneratedJsonAdapter(FolderResult)"

  override fun fromJson(reader: JsonReader): FolderResult? {
    var id: String? = null
    var name: String? = null
    var parentId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
          }
        }
        // There is no check here, so an explicit null and a missing parent both leave parentId
        // null.
        2 -> parentId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"a","name":"b"} gives FolderResult("a", "b", null), and omitting name
    // throws.
    return FolderResult(
        id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        parentId
    )
  }

  override fun toJson(writer: JsonWriter, value: FolderResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("parent")
    nullableStringAdapter.toJson(writer, value.parentId)
    writer.endObject()
  }
}
