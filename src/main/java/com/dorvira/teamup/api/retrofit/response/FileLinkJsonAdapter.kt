/*
 * Maps a FileLink to and from a JSON object with the single key "url", which is read and written
 * through a String adapter resolved from Moshi in the constructor. Other keys met while reading
 * are skipped. The url is required: a JSON null throws at once, and an absent key throws after the
 * object closes.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FileLinkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FileLink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = "GeneratedJsonAdapter(FileLink)"

  override fun fromJson(reader: JsonReader): FileLink? {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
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
    // For example, {"url":"x","size":1} yields FileLink("x") because the size key is skipped,
    // while {"size":1} throws.
    return FileLink(
        url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: FileLink?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
