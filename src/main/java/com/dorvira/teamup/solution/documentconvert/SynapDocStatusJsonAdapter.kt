/*
 * Converts a SynapDocStatus to and from a JSON object whose keys "id" and "htmlErrCode" hold
 * convertedFileId and htmlErrorCode. fromJson collects each known key into a nullable local, skips
 * keys it does not know, and builds the object only after the whole object has been read. toJson
 * writes the same two keys in a fixed order.
 */
package com.dorvira.teamup.solution.documentconvert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SynapDocStatusJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SynapDocStatus>() {
  /**
   * The order matters: selectName returns 0 for "id" and 1 for "htmlErrCode", which matches the
   * branches of the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "htmlErrCode")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "convertedFileId")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "htmlErrorCode")
  
  override fun fromJson(reader: JsonReader): SynapDocStatus? {
    var convertedFileId: String? = null
    var htmlErrorCode: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key returns -1 and is skipped. A repeated key overwrites the earlier value, and
      // an explicit JSON null throws.
      when (reader.selectName(options)) {
        0 -> convertedFileId =
          stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'convertedFileId' was null at ${reader.path}")
        1 -> htmlErrorCode =
          intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'htmlErrorCode' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys must have appeared. For example, {"id":"a"} alone throws because htmlErrorCode is
    // missing.
    return SynapDocStatus(
      convertedFileId = convertedFileId ?: throw JsonDataException("Required property 'convertedFileId' missing at ${reader.path}"),
      htmlErrorCode = htmlErrorCode ?: throw JsonDataException("Required property 'htmlErrorCode' missing at ${reader.path}")
    )
  }
  
  override fun toJson(writer: JsonWriter, value: SynapDocStatus?) {
    // A null value is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.convertedFileId)
    writer.name("htmlErrCode")
    intAdapter.toJson(writer, value.htmlErrorCode)
    writer.endObject()
  }
  
  override fun toString(): String = "GeneratedJsonAdapter(SynapDocStatus)"
}
