/*
 * Converts NoteSearchResult to and from a JSON object whose one recognised key, "notes", holds an
 * array. The array's elements are handled by a list adapter obtained from Moshi at construction.
 * Reading throws JsonDataException if "notes" is absent or null, and it skips any other key.
 * Writing rejects a null result and always emits the "notes" key.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * @see JsonAdapter for more information on implementing this interface.
 */
class NoteSearchResultJsonAdapter(moshi: Moshi) : JsonAdapter<NoteSearchResult>() {
    /**
     * selectName yields 0 for "notes" and -1 for any other name, which is what the when branches
     * in fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notes")

    private val listOfNoteSearchEntryAdapter: JsonAdapter<List<NoteSearchEntry>> =
            moshi.adapter<List<NoteSearchEntry>>(Types.newParameterizedType(List::class.java, NoteSearchEntry::class.java), emptySet(),
                    "notes")

    override fun toString(): String = "GeneratedJsonAdapter(NoteSearchResult)"

    override fun fromJson(reader: JsonReader): NoteSearchResult? {
        var notes: List<NoteSearchEntry>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated "notes" key overwrites the earlier list. An explicit null fails
                    // here, whereas an absent key fails only after the object has been read.
                    notes = listOfNoteSearchEntryAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'notes' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point with notes still null means the key never appeared, so the
        // missing-property error is reported after endObject.
        return NoteSearchResult(notes ?: throw JsonDataException("Required property 'notes' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: NoteSearchResult?) {
        if (value == null) {
            // A null value is refused; callers who need to write null wrap this adapter with
            // nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notes")
        listOfNoteSearchEntryAdapter.toJson(writer, value.notes)
        writer.endObject()
    }
}
