/*
 * Converts a file attachment record to and from a JSON object for Moshi. All seven fields are
 * nullable, so fromJson does not fail on a missing or null key. Unknown keys are skipped, and a
 * repeated key keeps its last value. The nested "thumbnail" object is handed to a
 * NoteThumbnailEntry adapter obtained from the same Moshi instance. toJson writes the keys back in
 * the options order.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON 객체를 [NoteFileEntry] 객체로 변환하거나,
 * [NoteFileEntry] 객체를 JSON 객체로 변환하는 모셔의 [JsonAdapter] 입니다.
 */
class NoteFileEntryJsonAdapter(moshi: Moshi) : JsonAdapter<NoteFileEntry>() {
  /**
   * The order here gives the selectName indices 0 to 6 matched in fromJson; for example, "created"
   * is index 2 and fills created.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "size", "created", "id", "owner",
    "type", "thumbnail")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
    "name")

  /**
   * Boxed Long so a JSON null reads as null; this adapter is shared by size, created and owner.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "size")

  /**
   * The thumbnail object is decoded by whatever adapter Moshi resolves for NoteThumbnailEntry when
   * this adapter is constructed.
   */
  private val nullableNoteThumbnailEntryAdapter: JsonAdapter<NoteThumbnailEntry?> =
    moshi.adapter(NoteThumbnailEntry::class.java, emptySet(), "thumbnail")

  /**
   * Fields start null and stay null when their key is absent; for example, {"name":"a.png"} yields
   * an entry with only name set.
   */
  override fun fromJson(reader: JsonReader): NoteFileEntry {
    var name: String? = null
    var size: Long? = null
    var created: Long? = null
    var id: String? = null
    var owner: Long? = null
    var type: String? = null
    var thumbnail: NoteThumbnailEntry? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> size = nullableLongAdapter.fromJson(reader)
        2 -> created = nullableLongAdapter.fromJson(reader)
        3 -> id = nullableStringAdapter.fromJson(reader)
        4 -> owner = nullableLongAdapter.fromJson(reader)
        5 -> type = nullableStringAdapter.fromJson(reader)
        6 -> thumbnail = nullableNoteThumbnailEntryAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NoteFileEntry(
      name,
      size,
      created,
      id,
      owner,
      type,
      thumbnail
    )
  }

  /**
   * Mirrors fromJson key for key, so names written here must match the options table.
   */
  override fun toJson(writer: JsonWriter, value: NoteFileEntry?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("size")
    nullableLongAdapter.toJson(writer, value.size)
    writer.name("created")
    nullableLongAdapter.toJson(writer, value.created)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("owner")
    nullableLongAdapter.toJson(writer, value.owner)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("thumbnail")
    nullableNoteThumbnailEntryAdapter.toJson(writer, value.thumbnail)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NoteFileEntry)"
}
