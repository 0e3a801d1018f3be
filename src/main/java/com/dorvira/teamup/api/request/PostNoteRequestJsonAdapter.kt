/*
 * Maps a PostNoteRequest to and from a JSON object with seven keys. "to" must be a non-null list
 * of NoteUser objects, and the list elements go through whichever adapter Moshi supplies for
 * NoteUser. "content" must be a non-null string. "title", "tagusers", "tagfeeds", "files" and
 * "sendtime" may be null or absent. fromJson keeps each value in a local variable, throws at once
 * when a required key is null, and checks that required keys are present only after the object
 * closes. toJson always emits all seven names in a fixed order. Null values are passed to the
 * writer, which decides through its serializeNulls setting whether they appear.
 */
package com.dorvira.teamup.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * @see PostNoteRequest
 */
internal class PostNoteRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostNoteRequest>() {
    /**
     * Indices follow this order: 0 "to", 1 "title", 2 "content", 3 "tagusers", 4 "tagfeeds", 5
     * "files", 6 "sendtime". The when branches in fromJson depend on that numbering, so an edit
     * here must be matched there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("to", "title", "content",
            "tagusers", "tagfeeds", "files", "sendtime")

    private val listOfNoteUserAdapter: JsonAdapter<List<NoteUser>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, NoteUser::class.java), emptySet(), "targetUsers")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "noteTitle")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "content")

    /**
     * This adapter is shared by "tagusers" and "tagfeeds", since both carry lists of boxed Long
     * values.
     */
    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "taggedUsers")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "attachedFileIds")

    /**
     * The boxed Long type lets "sendtime" be null or missing instead of defaulting to zero.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "reserveTime")

    override fun toString(): String = "GeneratedJsonAdapter(PostNoteRequest)"

    override fun fromJson(reader: JsonReader): PostNoteRequest {
        var targetUsers: List<NoteUser>? = null
        var noteTitle: String? = null
        var content: String? = null
        var taggedUsers: List<Long>? = null
        var taggedFeeds: List<Long>? = null
        var attachedFileIds: List<String>? = null
        var reserveTime: Long? = null
        reader.beginObject()
        // Each branch simply reassigns its local variable, so when a key appears twice the later
        // value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    targetUsers = listOfNoteUserAdapter.fromJson(reader)
                    // Only JSON null is rejected here. An empty array such as "to":[] gives an
                    // empty list and is accepted.
                    if (targetUsers == null) {
                        throw JsonDataException("Non-null value 'targetUsers' was null at ${reader.path}")
                    }
                }
                // For the optional fields, an explicit null and a missing key both leave the
                // variable null, so the two cases cannot be told apart after parsing.
                1 -> noteTitle = nullableStringAdapter.fromJson(reader)
                2 -> {
                    content = stringAdapter.fromJson(reader)
                    if (content == null) {
                        throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                    }
                }
                3 -> taggedUsers = nullableListOfLongAdapter.fromJson(reader)
                4 -> taggedFeeds = nullableListOfLongAdapter.fromJson(reader)
                5 -> attachedFileIds = nullableListOfStringAdapter.fromJson(reader)
                6 -> reserveTime = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"to":[],"content":"hi"} yields an empty targetUsers list and content "hi",
        // with title, both tag lists, files and reserveTime all null.
        return PostNoteRequest(
                targetUsers = targetUsers ?:
                        throw JsonDataException("Required property 'targetUsers' missing at ${reader.path}"),
                noteTitle = noteTitle,
                content = content ?:
                        throw JsonDataException("Required property 'content' missing at ${reader.path}"),
                taggedUsers = taggedUsers,
                taggedFeeds = taggedFeeds,
                attachedFileIds = attachedFileIds,
                reserveTime = reserveTime)
    }

    override fun toJson(writer: JsonWriter, value: PostNoteRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The output key order is fixed by these calls and does not depend on the order in which
        // the keys were read.
        writer.name("to")
        listOfNoteUserAdapter.toJson(writer, value.targetUsers)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.noteTitle)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("tagusers")
        nullableListOfLongAdapter.toJson(writer, value.taggedUsers)
        writer.name("tagfeeds")
        nullableListOfLongAdapter.toJson(writer, value.taggedFeeds)
        writer.name("files")
        nullableListOfStringAdapter.toJson(writer, value.attachedFileIds)
        writer.name("sendtime")
        nullableLongAdapter.toJson(writer, value.reserveTime)
        writer.endObject()
    }
}
