/*
 * Maps SetFeedGroupRequest to and from a JSON object of four optional Long settings. fromJson
 * fills a four-slot array by the index selectName gives each key, then builds the request from the
 * slots in order. toJson sends every field through write, so a request with all four fields null
 * is written as {}.
 */
package com.dorvira.teamup.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [SetFeedGroupRequest]. Null fields are not written, so a request changes only
 * the settings it names.
 */
internal class SetFeedGroupRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetFeedGroupRequest>() {
    /**
     * A key's position here is its slot: watchfeed 0, alertfeed 1, alertreply 2, star 3, the same
     * as the constructor's parameter order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("watchfeed", "alertfeed",
            "alertreply", "star")

    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "watchFeed")

    override fun fromJson(reader: JsonReader): SetFeedGroupRequest {
        val values = arrayOfNulls<Long>(4)
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            // An unknown key is skipped with its value instead of failing the read.
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                // Example: {"star":1} puts 1 in slot 3. A repeated key overwrites its slot, so the
                // last value wins.
                values[index] = nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SetFeedGroupRequest(values[0], values[1], values[2], values[3])
    }

    override fun toJson(writer: JsonWriter, value: SetFeedGroupRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        write(writer, "watchfeed", value.watchFeed)
        write(writer, "alertfeed", value.alertFeed)
        write(writer, "alertreply", value.alertReply)
        write(writer, "star", value.star)
        writer.endObject()
    }

    private fun write(writer: JsonWriter, name: String, value: Long?) {
        if (value != null) {
            writer.name(name)
            nullableLongAdapter.toJson(writer, value)
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"SetFeedGroupRequest"})"
}
