/*
 * Converts a CopyNoteFile to and from a JSON object whose keys "note" and "ids" carry the
 * properties noteIndex and fileIds. Reading matches each key against a fixed options table and
 * hands the value to a Moshi adapter for a long or a list of strings. It skips unknown keys and
 * builds the object only after the closing brace, once both values are known. Writing emits both
 * keys and rejects a null value.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CopyNoteFileJsonAdapter(moshi: Moshi) : JsonAdapter<CopyNoteFile>() {
    /**
     * selectName returns a key's position in this list, so 0 means "note" and 1 means "ids";
     * reordering the list would swap the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("note", "ids")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "noteIndex")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "fileIds")

    override fun fromJson(reader: JsonReader): CopyNoteFile {
        var noteIndex: Long? = null
        var fileIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null is rejected here, while an absent key is caught only after
                // endObject; a repeated key simply overwrites the earlier value.
                0 -> noteIndex = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'noteIndex' was null at ${reader.path}")
                1 -> fileIds = listOfStringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'fileIds' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported only once the whole object has been consumed: for example
        // {"note": 5} reads fine until here and then fails with "Required property 'fileIds'
        // missing".
        return CopyNoteFile(
            noteIndex = noteIndex
                ?: throw JsonDataException("Required property 'noteIndex' missing at ${reader.path}"),
            fileIds = fileIds
                ?: throw JsonDataException("Required property 'fileIds' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CopyNoteFile?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output key order is always "note" then "ids", whatever the order was when the object
        // was read.
        writer.beginObject()
        writer.name("note")
        longAdapter.toJson(writer, value.noteIndex)
        writer.name("ids")
        listOfStringAdapter.toJson(writer, value.fileIds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CopyNoteFile)"
}
