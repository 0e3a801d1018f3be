/*
 * Converts a NoteUser to and from a JSON object whose "user" key holds a Long and whose "name" key
 * holds a String, handing each value to an adapter taken from the given Moshi instance. fromJson
 * gathers both values into locals while it walks the object's keys, and it builds the NoteUser
 * only after the object is closed. A JSON null or a missing key raises JsonDataException. toJson
 * writes both keys in a fixed order and refuses a null NoteUser.
 */
package com.dorvira.teamup.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see NoteUser
 */
internal class NoteUserJsonAdapter(moshi: Moshi) : JsonAdapter<NoteUser>() {
    /**
     * Positions in this Options list are the indices that selectName returns: 0 is "user" and 1 is
     * "name". Reordering the strings would swap which branch in fromJson reads which value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "name")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
            Long::class.javaPrimitiveType!!, emptySet(), "userIndex")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "userName")

    override fun toString(): String = "GeneratedJsonAdapter(NoteUser)"

    override fun fromJson(reader: JsonReader): NoteUser {
        var userIndex: Long? = null
        var userName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    userIndex = longAdapter.fromJson(reader) ?:
                            throw JsonDataException("Non-null value 'userIndex' was null at ${reader.path}")
                }
                1 -> {
                    userName = stringAdapter.fromJson(reader) ?:
                            throw JsonDataException("Non-null value 'userName' was null at ${reader.path}")
                }
                -1 -> {
                    // Keys outside the options list are dropped together with their value, so
                    // extra fields in the input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only after endObject. For example, {"user":5} finishes the loop with
        // userName still null and throws "Required property 'userName' missing".
        return NoteUser(
                userIndex = userIndex ?:
                        throw JsonDataException("Required property 'userIndex' missing at ${reader.path}"),
                userName = userName ?:
                        throw JsonDataException("Required property 'userName' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: NoteUser?) {
        if (value == null) {
            // Null values are refused outright, so callers that may pass null must wrap this
            // adapter with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        longAdapter.toJson(writer, value.userIndex)
        writer.name("name")
        stringAdapter.toJson(writer, value.userName)
        writer.endObject()
    }
}
