/*
 * Converts a CopyRoomFileRequest to and from a JSON object with a single key, "rooms", holding an
 * array of CopyRoomFile entries. Each entry goes through the adapter Moshi supplies for
 * CopyRoomFile, so an entry lacking "room" or "msgs" fails the whole request. Other keys are
 * skipped, and an absent or null "rooms" raises JsonDataException.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CopyRoomFileRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CopyRoomFileRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rooms")

    /**
     * The element type comes from the parameterized List<CopyRoomFile>; an empty array is valid
     * and produces an empty list.
     */
    private val listOfCopyRoomFileAdapter: JsonAdapter<List<CopyRoomFile>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CopyRoomFile::class.java), emptySet(),
            "rooms")

    override fun fromJson(reader: JsonReader): CopyRoomFileRequest {
        var rooms: List<CopyRoomFile>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> rooms = listOfCopyRoomFileAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'rooms' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // rooms is still null only when the key was never seen, for example in {"other": 1}, which
        // fails here.
        return CopyRoomFileRequest(
            rooms = rooms ?: throw JsonDataException("Required property 'rooms' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CopyRoomFileRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes under the same "rooms" key that fromJson expects, so output read back yields an
        // equal list.
        writer.beginObject()
        writer.name("rooms")
        listOfCopyRoomFileAdapter.toJson(writer, value.rooms)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CopyRoomFileRequest)"
}
