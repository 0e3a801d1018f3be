/*
 * Converts CloudSearchFile to and from a JSON object with twelve keys. Nested folder and thumbnail
 * objects are handled by adapters that Moshi supplies. fromJson reads members in any order into
 * nullable locals and throws JsonDataException when a non-nullable field holds an explicit null.
 * After the object closes, it checks that the required keys were present and fills defaults for a
 * missing size and missing counts. toJson writes all twelve keys in a fixed order. Each of the
 * shared string, long and int adapters serves several keys.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [CloudSearchFile].
 */
internal class CloudSearchFileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CloudSearchFile>() {
    /**
     * selectName returns the index of the matched key in this list: "id" is 0 and "notecount" is
     * 11. The branches of the when must stay aligned with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type",
            "name", "created", "modified", "size", "location", "folder",
            "thumbnail", "chatcount", "feedcount", "notecount")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "fileId")

    /**
     * The adapter is looked up with the primitive long class. The ?: checks in fromJson still
     * throw if it yields null.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(),
                    "fileCreatedTime")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "location")

    private val nullableSearchFolderAdapter: JsonAdapter<SearchFolder?> =
            moshi.adapter<SearchFolder?>(SearchFolder::class.java, emptySet(),
                    "parentFolder")

    private val nullableSearchThumbnailAdapter: JsonAdapter<SearchThumbnail?> =
            moshi.adapter<SearchThumbnail?>(SearchThumbnail::class.java,
                    emptySet(), "thumbnail")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "chatCount")

    override fun fromJson(reader: JsonReader): CloudSearchFile {
        // Every local starts as null, so after the loop null means the key was never seen. The
        // final construction uses this to tell a missing key from a present one.
        var id: String? = null
        var type: String? = null
        var name: String? = null
        var created: Long? = null
        var modified: Long? = null
        var size: Long? = null
        var location: String? = null
        var folder: SearchFolder? = null
        var thumbnail: SearchThumbnail? = null
        var chatcount: Int? = null
        var feedcount: Int? = null
        var notecount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id, type, name, created, modified, size or any count
                // throws here with the reader's path. This holds even for size and the counts,
                // which may be absent without error.
                0 -> id = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'fileId' was null at ${reader.path}")
                1 -> type = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'fileType' was null at ${reader.path}")
                2 -> name = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'fileName' was null at ${reader.path}")
                3 -> created = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'fileCreatedTime' was null at ${reader.path}")
                4 -> modified = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'fileModifiedTime' was null at ${reader.path}")
                5 -> size = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'fileSize' was null at ${reader.path}")
                // location, folder and thumbnail accept JSON null. They also stay null when their
                // key is absent.
                6 -> location = nullableStringAdapter.fromJson(reader)
                7 -> folder = nullableSearchFolderAdapter.fromJson(reader)
                8 -> thumbnail = nullableSearchThumbnailAdapter.fromJson(reader)
                9 -> chatcount = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'chatCount' was null at ${reader.path}")
                10 -> feedcount = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'feedCount' was null at ${reader.path}")
                11 -> notecount = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'noteCount' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // For an unknown key, skipName and skipValue discard both the name and its
                    // whole value, nested or not, so the loop can go on to the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id, type, name, created and modified are required, and a missing one throws. Absent size
        // and counts default to zero. For example,
        // {"id":"a","type":"t","name":"n","created":1,"modified":2} gives fileSize 0, all three
        // counts 0, and null location, parentFolder and thumbnail, while dropping "modified"
        // throws.
        return CloudSearchFile(
            fileId = id ?: throw JsonDataException("Required property 'fileId' missing at ${reader.path}"),
            fileType = type ?: throw JsonDataException("Required property 'fileType' missing at ${reader.path}"),
            fileName = name ?: throw JsonDataException("Required property 'fileName' missing at ${reader.path}"),
            fileCreatedTime = created ?: throw JsonDataException(
                "Required property 'fileCreatedTime' missing at ${reader.path}"),
            fileModifiedTime = modified ?: throw JsonDataException(
                "Required property 'fileModifiedTime' missing at ${reader.path}"),
            fileSize = size ?: 0L,
            location = location,
            parentFolder = folder,
            thumbnail = thumbnail,
            chatCount = chatcount ?: 0,
            feedCount = feedcount ?: 0,
            noteCount = notecount ?: 0
        )
    }

    override fun toJson(writer: JsonWriter, value: CloudSearchFile?) {
        // A null file is refused rather than written as JSON null; the message points callers to
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including those filled with defaults, so a file parsed
        // without "size" is written with "size":0.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.fileId)
        writer.name("type")
        stringAdapter.toJson(writer, value.fileType)
        writer.name("name")
        stringAdapter.toJson(writer, value.fileName)
        writer.name("created")
        longAdapter.toJson(writer, value.fileCreatedTime)
        writer.name("modified")
        longAdapter.toJson(writer, value.fileModifiedTime)
        writer.name("size")
        longAdapter.toJson(writer, value.fileSize)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value.location)
        writer.name("folder")
        nullableSearchFolderAdapter.toJson(writer, value.parentFolder)
        writer.name("thumbnail")
        nullableSearchThumbnailAdapter.toJson(writer, value.thumbnail)
        writer.name("chatcount")
        intAdapter.toJson(writer, value.chatCount)
        writer.name("feedcount")
        intAdapter.toJson(writer, value.feedCount)
        writer.name("notecount")
        intAdapter.toJson(writer, value.noteCount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CloudSearchFile"})"
}
