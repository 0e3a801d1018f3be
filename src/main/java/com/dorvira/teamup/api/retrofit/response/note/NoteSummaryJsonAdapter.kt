/*
 * Maps NoteSummary to a JSON object whose short keys differ from the property names: "team"
 * becomes teamIndex, "user" becomes userIndex, "title" becomes noteTitle and "created" keeps its
 * name. The three Long properties share one Long adapter, and the title uses a String adapter. All
 * four properties are required and non-null. A JSON null throws inside the read loop, and an
 * absent key throws when the object is built. toJson writes the four keys in a fixed order.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see JsonAdapter for more information on implementing this interface.
 */
class NoteSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<NoteSummary>() {
    /**
     * The position of each name here is the index that the when in fromJson matches: 0 team, 1
     * user, 2 title, 3 created. Reordering this list without reordering the branches would swap
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("team", "user", "title",
            "created")

    /**
     * This one adapter is reused for teamIndex, userIndex and created, even though only
     * "teamIndex" is passed as the property name.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
            "teamIndex")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "noteTitle")

    override fun toString(): String = "GeneratedJsonAdapter(NoteSummary)"

    override fun fromJson(reader: JsonReader): NoteSummary? {
        var teamIndex: Long? = null
        var userIndex: Long? = null
        var noteTitle: String? = null
        var created: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For example, {"team":null} throws here with the teamIndex message, while
                    // leaving "team" out throws the missing-property error below.
                    teamIndex = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'teamIndex' was null at ${reader.path}")
                }
                1 -> {
                    userIndex = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userIndex' was null at ${reader.path}")
                }
                2 -> {
                    noteTitle = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'noteTitle' was null at ${reader.path}")
                }
                3 -> {
                    created = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'created' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // On -1 the unmatched name is still pending, so it is skipped before its value
                    // to keep the reader aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears more than once, the value read last wins. Each ?: reports the first
        // property that never arrived.
        return NoteSummary(
                teamIndex = teamIndex ?: throw JsonDataException("Required property 'teamIndex' missing at ${reader.path}"),
                userIndex = userIndex ?: throw JsonDataException("Required property 'userIndex' missing at ${reader.path}"),
                noteTitle = noteTitle ?: throw JsonDataException("Required property 'noteTitle' missing at ${reader.path}"),
                created = created ?: throw JsonDataException("Required property 'created' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: NoteSummary?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("team")
        longAdapter.toJson(writer, value.teamIndex)
        writer.name("user")
        longAdapter.toJson(writer, value.userIndex)
        writer.name("title")
        stringAdapter.toJson(writer, value.noteTitle)
        writer.name("created")
        longAdapter.toJson(writer, value.created)
        writer.endObject()
    }
}
