/*
 * Reads and writes the note list response, an object whose key "notes" holds an array of notes
 * decoded by the adapter Moshi supplies for NoteEntry. The list is required, so an absent or null
 * "notes" raises JsonDataException. Any other key is skipped.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JSON 객체를 [NoteListResult] 객체로 변환하거나,
 * [NoteListResult] 객체를 JSON 객체로 변환하는 모셔의 [JsonAdapter] 입니다.
 */
class NoteListResultJsonAdapter(moshi: Moshi) : JsonAdapter<NoteListResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("notes")

  /**
   * Element decoding is delegated, so a failure inside any single note, such as a missing "team",
   * aborts the whole list.
   */
  private val listOfNoteEntryAdapter: JsonAdapter<List<NoteEntry>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, NoteEntry::class.java), emptySet(), "notes")

  override fun fromJson(reader: JsonReader): NoteListResult {
    var notes: List<NoteEntry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here, while an empty array [] is accepted and gives an empty
        // list.
        0 -> notes = listOfNoteEntryAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'notes' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "notes" key is only detectable once the whole object has been read, which is why
    // this check follows endObject.
    return NoteListResult(
      notes ?: throw JsonDataException("Required property 'notes' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: NoteListResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notes")
    // Writes the list back under the same key it is read from.
    listOfNoteEntryAdapter.toJson(writer, value.notes)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NoteListResult)"
}
