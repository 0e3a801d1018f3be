/*
 * Converts a CopyRoomFile to and from a JSON object whose keys "room" and "msgs" carry roomIndex
 * and messageIndex. Reading matches keys through a fixed options table, delegating to a long
 * adapter and a list-of-long adapter. It skips unknown keys and checks for missing ones only after
 * the object ends. Writing emits both keys in a fixed order and rejects a null value.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CopyRoomFileJsonAdapter(moshi: Moshi) : JsonAdapter<CopyRoomFile>() {
    /**
     * Position in this list is what selectName returns: 0 selects "room" and 1 selects "msgs".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("room", "msgs")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "roomIndex")

    /**
     * javaObjectType is used because list elements are boxed Long values, and a primitive class
     * cannot serve as a generic type argument.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(),
            "messageIndex")

    override fun fromJson(reader: JsonReader): CopyRoomFile {
        var roomIndex: Long? = null
        var messageIndex: List<Long>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null value fails immediately, unlike an absent key, which is
                // detected after endObject.
                0 -> roomIndex = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'roomIndex' was null at ${reader.path}")
                1 -> messageIndex = listOfLongAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'messageIndex' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"room": 3, "msgs": [10, 11], "x": 1} yields roomIndex 3 and messageIndex
        // [10, 11], with "x" skipped; dropping "msgs" fails here.
        return CopyRoomFile(
            roomIndex = roomIndex
                ?: throw JsonDataException("Required property 'roomIndex' missing at ${reader.path}"),
            messageIndex = messageIndex
                ?: throw JsonDataException("Required property 'messageIndex' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CopyRoomFile?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written as "room" then "msgs".
        writer.beginObject()
        writer.name("room")
        longAdapter.toJson(writer, value.roomIndex)
        writer.name("msgs")
        listOfLongAdapter.toJson(writer, value.messageIndex)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CopyRoomFile)"
}
