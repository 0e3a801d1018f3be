/*
 * Maps UserData to and from a JSON object whose keys team_idx and user_idx hold the teamIndex and
 * userIndex longs. fromJson gathers both values in nullable locals while it scans the object, then
 * throws JsonDataException if either key was never seen. toJson writes both keys in that same
 * order.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("team_idx",
            "user_idx")
    /**
     * One Long adapter serves both fields because they share a type.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "teamIndex")

    override fun fromJson(reader: JsonReader): UserData {
        var teamIndex: Long? = null
        var userIndex: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key whose value is null fails here, before the missing-key check after
                // the loop is reached.
                0 -> teamIndex = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'teamIndex' was null at ${reader.path}")
                1 -> userIndex = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'userIndex' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"team_idx":3} leaves userIndex null, so building the result throws "Required
        // property 'userIndex' missing".
        return UserData(
                teamIndex = teamIndex
                        ?: throw JsonDataException("Required property 'teamIndex' missing at ${reader.path}"),
                userIndex = userIndex
                        ?: throw JsonDataException("Required property 'userIndex' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: UserData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("team_idx")
        longAdapter.toJson(writer, value.teamIndex)
        writer.name("user_idx")
        longAdapter.toJson(writer, value.userIndex)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserData)"
}
