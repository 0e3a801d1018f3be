/*
 * Converts between a JSON object and PushSettingResult, whose setting property sits under the JSON
 * key "alert". In both directions, the nested object goes to the adapter Moshi returns for
 * PushSetting. This adapter handles only the outer object, skipping unknown keys and rejecting a
 * null or missing "alert".
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PushSettingResultJsonAdapter(moshi : Moshi) : JsonAdapter<PushSettingResult>() {

  private val options : JsonReader.Options = JsonReader.Options.of("alert")

  private val pushSettingAdapter : JsonAdapter<PushSetting> =
    moshi.adapter<PushSetting>(PushSetting::class.java, emptySet<Annotation>(), "setting")

  public override fun fromJson(reader: JsonReader): PushSettingResult {
    var setting: PushSetting? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"alert":{...},"v":2} hands the inner object to pushSettingAdapter and skips
      // "v", while {"v":2} alone reaches the missing-key error below.
      when (reader.selectName(options)) {
        0 -> {
          // Any failure inside the nested object surfaces from this delegate call.
          setting = pushSettingAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'setting' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace after the loop leaves the reader positioned correctly for any
    // enclosing parser.
    reader.endObject()
    return PushSettingResult(
        setting = setting ?: throw JsonDataException("Required property 'setting' missing at ${reader.path}")
    )
  }

  public override fun toJson(writer: JsonWriter, value: PushSettingResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alert")
    pushSettingAdapter.toJson(writer, value.setting)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(PushSettingResult)"
}
