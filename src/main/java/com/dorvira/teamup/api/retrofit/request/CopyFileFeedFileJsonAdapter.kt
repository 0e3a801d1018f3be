/*
 * Moshi adapter that reads and writes a CopyFileFeedFile as a JSON object with the keys feed,
 * reply and ids, mapped to feedIndex, feedReplyIndex and fileIds. feed and ids are required and
 * may not be null, while reply may be null or missing. Reading gathers the values in local
 * nullable variables, builds the object once the JSON object is closed, and then applies reply
 * only if that key actually appeared.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CopyFileFeedFileJsonAdapter(moshi: Moshi) : JsonAdapter<CopyFileFeedFile>() {

    private val options: JsonReader.Options = JsonReader.Options.of("feed", "reply", "ids")

    /**
     * Long::class.java is the primitive long, so this adapter is kept for the required feed value.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
	    emptySet(), "feedIndex")

    /**
     * javaObjectType asks for the boxed Long, which lets this adapter accept and return null for
     * reply.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
	    emptySet(), "feedReplyIndex")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
            Types.newParameterizedType(List::class.java,
			    String::class.java),
                emptySet(), "fileIds")

    override fun toString(): String {
        return "GeneratedJsonAdapter(CopyFileFeedFile)"
    }

    override fun fromJson(reader: JsonReader): CopyFileFeedFile {
        var feedIndex: Long? = null
        var feedReplyIndex: Long? = null
        var fileIds: List<String>? = null
        // Records whether the reply key was seen, so that an explicit null can be told apart from
        // a missing key.
        var case4Called = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    feedIndex = this.longAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'feedIndex' was null at ${reader.path}")
                }
                1 -> {
                    feedReplyIndex = this.nullableLongAdapter.fromJson(reader)
                    case4Called = true
                }
                2 -> {
                    fileIds = this.listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'fileIds' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // feedReplyIndex starts as null here and is settled by the copy below.
        var result = CopyFileFeedFile(
                feedIndex = feedIndex ?: throw JsonDataException(
                        "Required property 'feedIndex' missing at ${reader.path}"),
                feedReplyIndex = null,
                fileIds = fileIds ?: throw JsonDataException(
                        "Required property 'fileIds' missing at ${reader.path}")
        )
        // With {"feed":3,"reply":7,"ids":["a"]} the result holds 7; with {"feed":3,"ids":[]} the
        // flag stays false and the null passed to the constructor is kept.
        result = result.copy(feedReplyIndex = if (case4Called) feedReplyIndex else result.feedReplyIndex)
        return result
    }

    override fun toJson(writer: JsonWriter, value: CopyFileFeedFile?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("feed")
        this.longAdapter.toJson(writer, value.feedIndex)
        writer.name("reply")
        // reply is written even when it is null, through the adapter that accepts null.
        this.nullableLongAdapter.toJson(writer, value.feedReplyIndex)
        writer.name("ids")
        this.listOfStringAdapter.toJson(writer, value.fileIds)
        writer.endObject()
    }
}
