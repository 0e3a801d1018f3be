/*
 * Converts UserBookmarkData to and from a JSON object with the keys "path" and "users", handing
 * the string and the list of UserData to adapters obtained from the Moshi instance given to the
 * constructor. fromJson walks the object one key at a time and builds the value after the object
 * closes. toJson always writes both keys, path first.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserBookmarkDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserBookmarkData>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("path", "users")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "path")

    private val nullableListOfUserDataAdapter: JsonAdapter<List<UserData>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UserData::class.java),
                emptySet(), "users")

    override fun fromJson(reader: JsonReader): UserBookmarkData {
        var path: String? = null
        var users: List<UserData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for path throws, but a missing path key falls back to an
                // empty string below, so the two cases behave differently.
                0 -> path = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'path' was null at ${reader.path}")
                // A null users value and a missing users key both leave users null.
                1 -> users = nullableListOfUserDataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserBookmarkData(
                path = path ?: "",
                users = users
        )
    }

    override fun toJson(writer: JsonWriter, value: UserBookmarkData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("users")
        nullableListOfUserDataAdapter.toJson(writer, value.users)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserBookmarkData)"
}
