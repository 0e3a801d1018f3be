/*
 * Reads and writes the one-key JSON object {"count": n} as NoticeCount. Every key is scanned, only
 * "count" is kept and other keys are skipped, and the result is built once endObject has closed
 * the object. toJson writes the single key back in the same shape.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [NoticeCount].
 */
internal class NoticeCountJsonAdapter(moshi: Moshi): JsonAdapter<NoticeCount>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "count")

    public override fun fromJson(reader: JsonReader): NoticeCount {
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null count fails immediately. If "count" appears twice, the later
                // value overwrites the earlier one.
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
        // Input such as {"other":1} has no "count", so it reaches this point with count null and
        // fails with the "Required property" message.
        return NoticeCount(
                count = count ?: throw JsonDataException(
                        "Required property 'count' missing at ${reader.path}")
        )
    }

    /**
     * Writing a null NoticeCount throws; callers that need null output should use nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value: NoticeCount?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(NoticeCount)"
}
