/*
 * Reads and writes a TrashCloudFileRequest as a JSON object with a single "ids" key holding a list
 * of strings. Unknown keys are skipped. A null or missing "ids" raises JsonDataException, while an
 * empty array is accepted. toJson writes only the "ids" key and refuses a null request.
 */
package com.dorvira.teamup.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * @see TrashCloudFileRequest
 */
internal class TrashCloudFileRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<TrashCloudFileRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ids")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "fileIds")

    override fun toString(): String = "GeneratedJsonAdapter(TrashCloudFileRequest)"

    override fun fromJson(reader: JsonReader): TrashCloudFileRequest {
        var fileIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A later "ids" key overwrites an earlier one. For example, {"ids":null}
                    // throws here, before the missing-property check at the end is ever reached.
                    fileIds = listOfStringAdapter.fromJson(reader) ?:
                            throw JsonDataException("Non-null value 'fileIds' was null at ${reader.path}")
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This second check covers input where "ids" never appears, such as {}, which throws
        // "Required property 'fileIds' missing".
        return TrashCloudFileRequest(
                fileIds = fileIds ?:
                        throw JsonDataException("Required property 'fileIds' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: TrashCloudFileRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ids")
        listOfStringAdapter.toJson(writer, value.fileIds)
        writer.endObject()
    }
}
