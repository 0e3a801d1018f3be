/*
 * Converts between a JSON object and PushSetting, reading the Int property notePush from the JSON
 * key "note". Unknown keys are skipped, and a null or missing "note" raises JsonDataException.
 * Writing emits just that one key.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PushSettingJsonAdapter(moshi : Moshi) : JsonAdapter<PushSetting>() {

  private val options : JsonReader.Options = JsonReader.Options.of("note")

  private val intAdapter : JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet<Annotation>(), "notePush")

  public override fun fromJson(reader: JsonReader): PushSetting {
    var notePush: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"note":1,"other":true} yields notePush 1, and a second "note" key would
      // replace the first value.
      when (reader.selectName(options)) {
        0 -> {
          // A value that the Int adapter cannot read fails inside this call, before the null check
          // runs.
          notePush = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'notePush' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // notePush is null here only when the key was absent.
    return PushSetting(
        notePush = notePush ?: throw JsonDataException("Required property 'notePush' missing at ${reader.path}")
    )
  }

  public override fun toJson(writer: JsonWriter, value: PushSetting?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("note")
    intAdapter.toJson(writer, value.notePush)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(PushSetting)"
}
