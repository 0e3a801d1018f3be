/*
 * Converts FeedGroupCoverNameRequest to and from a JSON object with the keys "name" and
 * "coverimage", both nullable strings. fromJson reads each member in any order into a local
 * variable, then builds the request from those locals. toJson writes both keys in a fixed order
 * through the same string adapter.
 */
package com.dorvira.teamup.api.retrofit.request.feedgroup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [FeedGroupCoverNameRequest].
 */
internal class FeedGroupCoverNameRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedGroupCoverNameRequest>() {
    /**
     * The position of each key sets the index that selectName returns: "name" is 0 and
     * "coverimage" is 1. The when in fromJson depends on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name",
            "coverimage")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "feedGroupName")

    override fun fromJson(reader: JsonReader): FeedGroupCoverNameRequest {
        var feedGroupName: String? = null
        var coverImage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one. A key that
                // never appears leaves its property null, and no error is raised.
                0 -> feedGroupName = nullableStringAdapter.fromJson(reader)
                1 -> coverImage = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both properties are nullable, so any object, even {}, gives a request; for example,
        // {"name":"x"} gives feedGroupName "x" and coverImage null.
        return FeedGroupCoverNameRequest(
            feedGroupName = feedGroupName,
            coverImage = coverImage
        )
    }

    override fun toJson(writer: JsonWriter, value: FeedGroupCoverNameRequest?) {
        // A null request is refused, not written as JSON null; the message tells callers to wrap
        // the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.feedGroupName)
        writer.name("coverimage")
        nullableStringAdapter.toJson(writer, value.coverImage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"FeedGroupCoverNameRequest"})"
}
