/*
 * Converts between a JSON object whose "users" key holds an array and a TeamUserTagResult with
 * that array as searchedUsers. The array's elements are handed to the adapter Moshi finds for
 * TeamUserTag. The key is required and may not be JSON null, unknown keys are skipped, and toJson
 * writes only "users".
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class TeamUserTagResultJsonAdapter(moshi: Moshi) : JsonAdapter<TeamUserTagResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("users")

    /**
     * Types.newParameterizedType describes List<TeamUserTag> at runtime, so Moshi can pick a list
     * adapter that converts each element with a TeamUserTag adapter.
     */
    private val listOfTeamUserTagAdapter: JsonAdapter<List<TeamUserTag>> =
    moshi.adapter<List<TeamUserTag>>(Types.newParameterizedType(List::class.java, TeamUserTag::class.java),
            emptySet(), "searchedUsers")

    public override fun fromJson(reader: JsonReader): TeamUserTagResult {
        var searchedUsers: List<TeamUserTag>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array gives an empty list and passes, while "users": null throws here.
                0 -> searchedUsers = listOfTeamUserTagAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'searchedUsers' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TeamUserTagResult(
                searchedUsers = searchedUsers ?: throw JsonDataException("Required property 'searchedUsers' missing at ${reader.path}")
        )
    }

    /**
     * A null result is refused here rather than written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value: TeamUserTagResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("users")
        listOfTeamUserTagAdapter.toJson(writer, value.searchedUsers)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(TeamUserTagResult)"
}
