/*
 * Reads and writes a note detail as a JSON object with twelve short keys, such as "to" for the
 * receivers and "files" for the attachments, by delegating each value to an adapter that matches
 * its type. fromJson keeps one nullable local per field, fills them in any key order, skips
 * unknown keys and builds NoteDetailEntry once the object ends. Six fields are required and throw
 * JsonDataException when missing or null; the other six accept absence or null. toJson writes the
 * keys in a fixed order that matches the options list.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class NoteDetailEntryJsonAdapter(moshi: Moshi) : JsonAdapter<NoteDetailEntry>() {
    /**
     * selectName returns an index from 0 to 11 in this order, and the when in fromJson depends on
     * it; for example "created" is index 6 and feeds createdTime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("team",
            "user",
            "to",
            "type",
            "title",
            "content",
            "created",
            "tagusers",
            "tagfeeds",
            "sendtime",
            "status",
            "files")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "teamIndex")

    /**
     * This adapter is non-null, so a null "to" value is rejected in fromJson rather than stored.
     */
    private val listOfNoteReceiverEntryAdapter: JsonAdapter<List<NoteReceiverEntry>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    NoteReceiverEntry::class.java),
                    emptySet(), "receiveUsers")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "markupType")

    /**
     * This adapter is shared by title, tagusers and tagfeeds, all three of which may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "content")

    /**
     * javaObjectType yields the boxed Long, so a JSON null can be read and written for sendtime
     * and status.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "sendTime")

    /**
     * Attachments may be absent or null, and both cases leave attachedFiles null.
     */
    private val nullableListOfNoteFileEntryAdapter: JsonAdapter<List<NoteFileEntry>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, NoteFileEntry::class.java),
                    emptySet(), "attachedFiles")

    /**
     * The locals start out null so that, after the loop, a null one can be told apart as a key
     * that never appeared in the object.
     */
    override fun fromJson(reader: JsonReader): NoteDetailEntry {
        var teamIndex: Long? = null
        var sentUserIndex: Long? = null
        var receiveUsers: List<NoteReceiverEntry>? = null
        var markupType: Int? = null
        var title: String? = null
        var content: String? = null
        var createdTime: Long? = null
        var tagUsers: String? = null
        var tagFeeds: String? = null
        var sendTime: Long? = null
        var status: Long? = null
        var attachedFiles: List<NoteFileEntry>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The non-null adapters return null for a JSON null, and the elvis throw turns
                // that into a JsonDataException that names the field and the reader path.
                0 -> teamIndex = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'teamIndex' was null at ${reader.path}")
                1 -> sentUserIndex = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'sentUserIndex' was null at ${reader.path}")
                2 -> receiveUsers = listOfNoteReceiverEntryAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'receiveUsers' was null at ${reader.path}")
                3 -> markupType = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'markupType' was null at ${reader.path}")
                4 -> title = nullableStringAdapter.fromJson(reader)
                // Unlike title, content is required; both "content": null and a missing content
                // key throw.
                5 -> content = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                6 -> createdTime = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'createdTime' was null at ${reader.path}")
                7 -> tagUsers = nullableStringAdapter.fromJson(reader)
                8 -> tagFeeds = nullableStringAdapter.fromJson(reader)
                9 -> sendTime = nullableLongAdapter.fromJson(reader)
                10 -> status = nullableLongAdapter.fromJson(reader)
                // A repeated key is not rejected: the later value overwrites the earlier one.
                11 -> attachedFiles = nullableListOfNoteFileEntryAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unknown key and skipValue drops its whole value,
                    // including nested objects or arrays, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with every key except "created" reaches this point with createdTime
        // null and throws "Required property 'createdTime' missing", while a missing "status" just
        // gives status = null.
        return NoteDetailEntry(
                teamIndex = teamIndex
                        ?: throw JsonDataException("Required property 'teamIndex' missing at ${reader.path}"),
                sentUserIndex = sentUserIndex
                        ?: throw JsonDataException("Required property 'sentUserIndex' missing at ${reader.path}"),
                receiveUsers = receiveUsers
                        ?: throw JsonDataException("Required property 'receiveUsers' missing at ${reader.path}"),
                markupType = markupType
                        ?: throw JsonDataException("Required property 'markupType' missing at ${reader.path}"),
                title = title,
                content = content
                        ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
                createdTime = createdTime
                        ?: throw JsonDataException("Required property 'createdTime' missing at ${reader.path}"),
                tagUsers = tagUsers,
                tagFeeds = tagFeeds,
                sendTime = sendTime,
                status = status,
                attachedFiles = attachedFiles
        )
    }

    override fun toJson(writer: JsonWriter, value: NoteDetailEntry?) {
        // This adapter cannot write a null entry itself; callers that need nullable output must
        // wrap it with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twelve names are written each time, but whether keys with a null value appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("team")
        longAdapter.toJson(writer, value.teamIndex)
        writer.name("user")
        longAdapter.toJson(writer, value.sentUserIndex)
        writer.name("to")
        listOfNoteReceiverEntryAdapter.toJson(writer, value.receiveUsers)
        writer.name("type")
        intAdapter.toJson(writer, value.markupType)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("created")
        longAdapter.toJson(writer, value.createdTime)
        writer.name("tagusers")
        nullableStringAdapter.toJson(writer, value.tagUsers)
        writer.name("tagfeeds")
        nullableStringAdapter.toJson(writer, value.tagFeeds)
        // sendtime and status both go through the boxed nullable Long adapter, unlike team, user
        // and created, which must be non-null.
        writer.name("sendtime")
        nullableLongAdapter.toJson(writer, value.sendTime)
        writer.name("status")
        nullableLongAdapter.toJson(writer, value.status)
        writer.name("files")
        nullableListOfNoteFileEntryAdapter.toJson(writer, value.attachedFiles)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NoteDetailEntry)"
}
