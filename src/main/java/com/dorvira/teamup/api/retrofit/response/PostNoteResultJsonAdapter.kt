/*
 * Converts between a JSON object and PostNoteResult, where the JSON key "note" carries the Long
 * property noteIndex. Reading skips unknown keys and fails on a null or missing "note". Writing
 * emits only that key.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PostNoteResultJsonAdapter(moshi : Moshi) : JsonAdapter<PostNoteResult>() {

  private val options : JsonReader.Options = JsonReader.Options.of("note")

  private val longAdapter : JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet<Annotation>(), "noteIndex")

  public override fun fromJson(reader: JsonReader): PostNoteResult {
    var noteIndex: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Only "note" matches, at index 0. For example, {"note":42,"id":7} skips "id" and gives
      // noteIndex 42.
      when (reader.selectName(options)) {
        0 -> {
          // Error messages name the property noteIndex even though the input key is "note", so
          // {"note":null} reports 'noteIndex'.
          noteIndex = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'noteIndex' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // noteIndex is still null only when "note" never appeared, because an explicit null has
    // already thrown.
    return PostNoteResult(
        noteIndex = noteIndex ?: throw JsonDataException("Required property 'noteIndex' missing at ${reader.path}")
    )
  }

  public override fun toJson(writer: JsonWriter, value: PostNoteResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("note")
    longAdapter.toJson(writer, value.noteIndex)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(PostNoteResult)"
}
