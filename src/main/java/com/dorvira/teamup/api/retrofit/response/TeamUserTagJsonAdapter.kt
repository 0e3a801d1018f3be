/*
 * Converts between a JSON object with "user" and "name" and a TeamUserTag, where "user" fills
 * userIndex as a Long and "name" fills userName. Both keys must be present and non-null. fromJson
 * accepts them in any order, skips unknown keys, and checks for missing ones only after endObject.
 * toJson always writes "user" before "name" and rejects a null value.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TeamUserTagJsonAdapter(moshi: Moshi) : JsonAdapter<TeamUserTag>() {
    /**
     * selectName returns 0 for "user" and 1 for "name", so the JSON key "user" holds the index
     * rather than a name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "name")

    /**
     * Reads "user" as a Long, so a number with a fraction or too large for a Long fails here
     * rather than being rounded.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
            "userIndex")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "userName")

    public override fun fromJson(reader: JsonReader): TeamUserTag {
        var userIndex: Long? = null
        var userName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userIndex = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'userIndex' was null at ${reader.path}")

                1 -> userName = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'userName' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required checks, so a missing key is reported only after
        // every key has been read.
        reader.endObject()
        return TeamUserTag(
                userIndex = userIndex ?: throw JsonDataException("Required property 'userIndex' missing at ${reader.path}"),
                userName = userName ?: throw JsonDataException("Required property 'userName' missing at ${reader.path}")
        )
    }

    public override fun toJson(writer: JsonWriter, value: TeamUserTag?) {
        // Writing a null TeamUserTag directly throws here; callers that may hold null must wrap
        // this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        longAdapter.toJson(writer, value.userIndex)
        writer.name("name")
        stringAdapter.toJson(writer, value.userName)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(TeamUserTag)"
}
