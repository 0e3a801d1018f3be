/*
 * Converts CloudSearchResult to and from a JSON object whose only known key is "files", a list of
 * CloudSearchFile. The list adapter comes from Moshi for the full List<CloudSearchFile> type, so
 * each element goes through whatever adapter Moshi provides for CloudSearchFile. Any other key is
 * skipped.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for [CloudSearchResult].
 */
internal class CloudSearchResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CloudSearchResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("files")

    /**
     * Types.newParameterizedType builds the List<CloudSearchFile> type. List::class.java alone
     * would carry no element type, so the adapter could not know how to read each file.
     */
    private val listOfCloudSearchFileAdapter: JsonAdapter<List<CloudSearchFile>> =
            moshi.adapter<List<CloudSearchFile>>(Types.newParameterizedType(List::class.java,
            CloudSearchFile::class.java), emptySet(), "files")

    override fun fromJson(reader: JsonReader): CloudSearchResult {
        var files: List<CloudSearchFile>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // "files" must be present and non-null. An explicit null throws here, and a
                // missing key throws after endObject. An empty array is accepted and gives an
                // empty list.
                0 -> files = listOfCloudSearchFileAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'files' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CloudSearchResult(
            files = files ?: throw JsonDataException("Required property 'files' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CloudSearchResult?) {
        // A null result is refused rather than written as JSON null; the message points callers to
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("files")
        listOfCloudSearchFileAdapter.toJson(writer, value.files)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CloudSearchResult"})"
}
