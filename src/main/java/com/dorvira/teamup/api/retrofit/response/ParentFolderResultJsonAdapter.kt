/*
 * Converts between a JSON object and ParentFolderResult, mapping the single key "folders" to the
 * folders property. Reading walks the object once, hands the array to a list adapter that Moshi
 * supplies for FolderResult elements, skips every other key, and rejects a null or absent
 * "folders". Writing emits that same key back.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ParentFolderResultJsonAdapter(moshi : Moshi) : JsonAdapter<ParentFolderResult>() {

  private val options : JsonReader.Options = JsonReader.Options.of("folders")

  /**
   * Moshi supplies the adapter used to decode and encode each FolderResult element.
   */
  private val listOfFolderResultAdapter : JsonAdapter<List<FolderResult>> =
    moshi.adapter<List<FolderResult>>(Types.newParameterizedType(List::class.java,
  FolderResult::class.java), emptySet<Annotation>(), "folders")

  public override fun fromJson(reader: JsonReader): ParentFolderResult {
    var folders: List<FolderResult>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "folders" and -1 for any other key. For example,
      // {"folders":[],"extra":1} yields an empty list and ignores "extra".
      when (reader.selectName(options)) {
        0 -> {
          // If "folders" appears twice, the later value overwrites the earlier one, so the last
          // occurrence wins.
          folders = listOfFolderResultAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'folders' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // folders can still be null here only if the key never appeared, because a null value has
    // already thrown above.
    return ParentFolderResult(
        folders = folders ?: throw JsonDataException("Required property 'folders' missing at ${reader.path}")
    )
  }

  public override fun toJson(writer: JsonWriter, value: ParentFolderResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("folders")
    listOfFolderResultAdapter.toJson(writer, value.folders)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(ParentFolderResult)"
}
