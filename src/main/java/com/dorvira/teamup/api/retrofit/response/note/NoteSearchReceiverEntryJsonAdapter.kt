/*
 * Maps a JSON object whose only recognized key is "user" to a NoteSearchReceiverEntry and back;
 * this is the element type of the "to" list in NoteSearchEntryJsonAdapter. Other keys are skipped,
 * and a null or missing "user" throws JsonDataException.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NoteSearchReceiverEntryJsonAdapter(moshi: Moshi) : JsonAdapter<NoteSearchReceiverEntry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "userIndex")

    override fun fromJson(reader: JsonReader): NoteSearchReceiverEntry {
        var userIndex: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userIndex =
                    longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'userIndex' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {} the loop runs zero times and userIndex stays null, so this throws "Required
        // property 'userIndex' missing".
        return NoteSearchReceiverEntry(
            userIndex =
            userIndex ?: throw JsonDataException("Required property 'userIndex' missing at ${reader.path}")
        )
    }

    /**
     * Rejects a null value instead of writing JSON null, so callers that need nulls must wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: NoteSearchReceiverEntry?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        longAdapter.toJson(writer, value.userIndex)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(")
        append("NoteSearchReceiverEntry").append(')')
    }
}
