/*
 * Converts between a JSON object holding the strings "id" and "name" and a SearchFolder, accepting
 * the keys in any order and always writing them back as "id" then "name". fromJson gathers values
 * into local nullable variables while walking the object and builds the result only after the
 * closing brace. A key sent with JSON null fails at once, a key that never appears fails after the
 * object is consumed, and unknown keys are skipped.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SearchFolderJsonAdapter(moshi: Moshi) : JsonAdapter<SearchFolder>() {
    /**
     * The index of each name is what selectName returns: 0 for "id" (folderId), 1 for "name"
     * (folderName), -1 for anything else, so reordering this list means changing the when branches
     * to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "folderId")

    public override fun fromJson(reader: JsonReader): SearchFolder {
        var folderId: String? = null
        var folderName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> folderId = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'folderId' was null at ${reader.path}")

                // If "name" appears twice, the later value overwrites the earlier one.
                1 -> folderName = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'folderName' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SearchFolder(
                folderId = folderId ?: throw JsonDataException("Required property 'folderId' missing at ${reader.path}"),
                folderName = folderName ?: throw JsonDataException("Required property 'folderName' missing at ${reader.path}")
        )
    }

    public override fun toJson(writer: JsonWriter, value: SearchFolder?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.folderId)
        writer.name("name")
        stringAdapter.toJson(writer, value.folderName)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(SearchFolder)"
}
