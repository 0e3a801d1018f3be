/*
 * Converts a JSON object with "user" and "readtime" keys into a NoteReceiverEntry and back, using
 * Moshi's Long adapters for both values. fromJson walks the object's names once, keeps the last
 * value seen for each known key and skips the rest. It builds the entry only after the whole
 * object is consumed. A "user" that is null or absent fails with JsonDataException, while
 * "readtime" may be null or absent.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NoteReceiverEntryJsonAdapter(moshi: Moshi) : JsonAdapter<NoteReceiverEntry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user", "readtime")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "userIndex")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "readTime")

    override fun fromJson(reader: JsonReader): NoteReceiverEntry {
        var userIndex: Long? = null
        var readTime: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, so 0 is "user", 1 is "readtime"
            // and -1 is any other key.
            when (reader.selectName(options)) {
                0 -> userIndex = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userIndex' was null at ${reader.path}")
                1 -> readTime = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key check runs here, after the object has closed, so {"readtime": 5} throws
        // because "user" never appeared.
        return NoteReceiverEntry(
            userIndex = userIndex
                ?: throw JsonDataException("Required property 'userIndex' missing at ${reader.path}"),
            readTime = readTime
        )
    }

    override fun toJson(writer: JsonWriter, value: NoteReceiverEntry?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("user")
        longAdapter.toJson(writer, value.userIndex)
        writer.name("readtime")
        nullableLongAdapter.toJson(writer, value.readTime)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("NoteReceiverEntry").append(')')
    }
}
