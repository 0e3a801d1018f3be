/*
 * Converts GetAlternativeUserResponse to and from a JSON object with one key, "user_index", which
 * is read through Moshi's boxed Long adapter so it may be null. Reading skips every other key and
 * overlays the value read, if the key appeared, onto an instance built with null. Writing always
 * emits the key, even when the value is null.
 */
package com.dorvira.teamup.hshi.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "DEPRECATION", "EXPERIMENTAL_API_USAGE", "UnusedImport")
class GetAlternativeUserResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetAlternativeUserResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user_index")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "userIndex")

    override fun fromJson(reader: JsonReader): GetAlternativeUserResponse {
        var userIndex: Long? = null
        // The flag tells an absent key from an explicit JSON null, so {"user_index":null} is
        // applied as null while {} keeps the default instance's value.
        var userIndexSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    userIndex = nullableLongAdapter.fromJson(reader)
                    userIndexSet = true
                }
                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned, so
                    // {"extra":{},"user_index":5} still reads 5.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val result = GetAlternativeUserResponse(null)
        return result.copy(userIndex = if (userIndexSet) userIndex else result.userIndex)
    }

    override fun toJson(writer: JsonWriter, value: GetAlternativeUserResponse?) {
        if (value == null) {
            // A null value cannot be written here; callers must wrap the adapter with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_index")
        nullableLongAdapter.toJson(writer, value.userIndex)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("GetAlternativeUserResponse").append(')')
        }
}
