/*
 * Converts a CopyNoteFileRequest to and from a JSON object with one key, "notes", holding an array
 * of CopyNoteFile entries. Conversion of each entry goes to the adapter Moshi supplies for
 * CopyNoteFile, so a single malformed entry fails the whole request. Unknown keys are skipped, and
 * an absent or null "notes" raises JsonDataException.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CopyNoteFileRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CopyNoteFileRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notes")

    /**
     * Built from the parameterized type List<CopyNoteFile>, so Moshi resolves the element adapter
     * itself; an empty array is accepted and yields an empty list.
     */
    private val listOfCopyNoteFileAdapter: JsonAdapter<List<CopyNoteFile>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CopyNoteFile::class.java),
        emptySet(), "notes")

    override fun fromJson(reader: JsonReader): CopyNoteFileRequest {
        var notes: List<CopyNoteFile>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> notes = listOfCopyNoteFileAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'notes' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // notes stays null if the key never appeared, so an input of {} fails here rather than
        // producing an empty list.
        return CopyNoteFileRequest(
            notes = notes ?: throw JsonDataException("Required property 'notes' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CopyNoteFileRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the list under the same "notes" key that fromJson reads, so written output can be
        // read back.
        writer.beginObject()
        writer.name("notes")
        listOfCopyNoteFileAdapter.toJson(writer, value.notes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CopyNoteFileRequest)"
}
