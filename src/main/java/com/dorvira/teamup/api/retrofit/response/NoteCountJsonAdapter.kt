/*
 * Reads and writes the one-key JSON object {"count": n} as NoteCount. fromJson scans every key,
 * keeps only "count" and skips the rest, then builds the result after endObject. toJson writes the
 * same single key back.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [NoteCount].
 */
internal class NoteCountJsonAdapter(moshi: Moshi): JsonAdapter<NoteCount>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "count")

    public override fun fromJson(reader: JsonReader): NoteCount {
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null count is rejected here, and a repeated "count" keeps its last value.
                0 -> count = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'count' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} reaches this point with count still null and throws the "missing"
        // error instead of the "was null" one.
        return NoteCount(
                count = count ?: throw JsonDataException(
                        "Required property 'count' missing at ${reader.path}")
        )
    }

    /**
     * A null NoteCount is refused rather than written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value: NoteCount?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(NoteCount)"
}
