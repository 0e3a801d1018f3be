/*
 * Reads a note search result object with keys "note", "user", "to", "created", "title" and
 * "status" into a NoteSearchEntry, and writes one back under the same keys. Each key is matched by
 * its position in options and decoded with the adapter for its type, and a later duplicate key
 * overwrites the earlier value. Four fields must be present and non-null. "to" is a list of
 * NoteSearchReceiverEntry objects decoded by whatever adapter Moshi resolves for that type, and
 * "status" may be null. Unknown keys are skipped, so extra fields do not stop parsing.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class NoteSearchEntryJsonAdapter(moshi: Moshi) : JsonAdapter<NoteSearchEntry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("note", "user", "to", "created",
        "title", "status")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "noteIndex")

    /**
     * The list is requested as the parameterized type List<NoteSearchReceiverEntry>, so Moshi
     * resolves an element adapter for NoteSearchReceiverEntry rather than treating it as a raw
     * List.
     */
    private val listOfNoteSearchReceiverEntryAdapter: JsonAdapter<List<NoteSearchReceiverEntry>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, NoteSearchReceiverEntry::class.java),
            emptySet(), "receiveUsers")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "status")

    override fun fromJson(reader: JsonReader): NoteSearchEntry {
        var noteIndex: Long? = null
        var sendUserIndex: Long? = null
        var receiveUsers: List<NoteSearchReceiverEntry>? = null
        var createdTime: Long? = null
        var title: String? = null
        var status: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // The index follows the order in options: 0 "note", 1 "user", 2 "to", 3 "created", 4
            // "title", 5 "status", and -1 for anything else.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> noteIndex = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'noteIndex' was null at ${reader.path}")
                1 -> sendUserIndex = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'sendUserIndex' was null at ${reader.path}")
                // An explicit null "to" throws here, yet a missing "to" is accepted and becomes an
                // empty list when the entry is built.
                2 -> receiveUsers = listOfNoteSearchReceiverEntryAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'receiveUsers' was null at ${reader.path}")
                3 -> createdTime = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'createdTime' was null at ${reader.path}")
                4 -> title = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                // A null is allowed here, so {"status": null} leaves status null, the same as when
                // the key is absent.
                5 -> status = nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return NoteSearchEntry(
            noteIndex = noteIndex
                ?: throw JsonDataException("Required property 'noteIndex' missing at ${reader.path}"),
            sendUserIndex = sendUserIndex
                ?: throw JsonDataException("Required property 'sendUserIndex' missing at ${reader.path}"),
            receiveUsers = receiveUsers ?: emptyList(),
            createdTime = createdTime
                ?: throw JsonDataException("Required property 'createdTime' missing at ${reader.path}"),
            title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
            status = status
        )
    }

    /**
     * Writes every property, including status through the nullable adapter, so a null status
     * reaches the writer as a null value. Whether its name is kept then follows the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: NoteSearchEntry?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("note")
        longAdapter.toJson(writer, value.noteIndex)
        writer.name("user")
        longAdapter.toJson(writer, value.sendUserIndex)
        writer.name("to")
        listOfNoteSearchReceiverEntryAdapter.toJson(writer, value.receiveUsers)
        writer.name("created")
        longAdapter.toJson(writer, value.createdTime)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("status")
        nullableLongAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("NoteSearchEntry").append(')')
    }
}
