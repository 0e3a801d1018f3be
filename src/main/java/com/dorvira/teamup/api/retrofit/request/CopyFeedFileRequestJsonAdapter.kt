/*
 * Moshi adapter that turns a CopyFeedFileRequest into a JSON object with a single key, groups, and
 * reads it back. Both directions hand the list to a List<CopyFileFeedGroupFile> adapter taken from
 * the Moshi instance, so each group element is converted by whatever adapter Moshi holds for that
 * type. While reading, unknown keys are skipped, and a null or absent groups value ends in a
 * JsonDataException.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CopyFeedFileRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CopyFeedFileRequest>() {

    /**
     * Index 0 of these options is the JSON key groups, which fills the Kotlin property feedGroups,
     * so the two names differ on purpose.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("groups")

    private val listOfCopyFileFeedGroupFileAdapter: JsonAdapter<List<CopyFileFeedGroupFile>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, CopyFileFeedGroupFile::class.java),
                emptySet(), "feedGroups")

    override fun toString(): String {
        return "GeneratedJsonAdapter(CopyFeedFileRequest)"
    }

    override fun fromJson(reader: JsonReader): CopyFeedFileRequest {
        var feedGroups: List<CopyFileFeedGroupFile>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of a matching option, or -1 for any other key; if a key
            // repeats, the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    feedGroups = this.listOfCopyFileFeedGroupFileAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'feedGroups' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The required check runs after the object is closed, so a missing groups key is reported
        // only once the whole object has been read.
        reader.endObject()
        return CopyFeedFileRequest(
                feedGroups = feedGroups ?: throw JsonDataException(
                        "Required property 'feedGroups' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CopyFeedFileRequest?) {
        // This adapter writes only non-null values; a caller that may pass null has to wrap it
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groups")
        this.listOfCopyFileFeedGroupFileAdapter.toJson(writer, value.feedGroups)
        writer.endObject()
    }
}
