/*
 * Maps UpdateFeedGroupSettingRequest to and from a JSON object of four optional Int permissions.
 * Reading stores each known key's value in the array slot given by its position in options, then
 * builds the request from slots 0 to 3. Writing passes each field to write, which emits a key only
 * for a non-null value.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [UpdateFeedGroupSettingRequest]. Null fields are not written, so a request
 * changes only the permissions it names.
 */
internal class UpdateFeedGroupSettingRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateFeedGroupSettingRequest>() {
    /**
     * Position here is the slot index: write 0, read 1, replywrite 2, invite 3, which is the
     * constructor's order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("write", "read", "replywrite",
            "invite")

    /**
     * One Int adapter serves every field, so a JSON null reads as a null permission.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "write")

    override fun fromJson(reader: JsonReader): UpdateFeedGroupSettingRequest {
        val values = arrayOfNulls<Int>(4)
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            // Unknown keys and their values are skipped.
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                values[index] = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return UpdateFeedGroupSettingRequest(values[0], values[1], values[2], values[3])
    }

    override fun toJson(writer: JsonWriter, value: UpdateFeedGroupSettingRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        write(writer, "write", value.write)
        write(writer, "read", value.read)
        write(writer, "replywrite", value.replyWrite)
        write(writer, "invite", value.invite)
        writer.endObject()
    }

    private fun write(writer: JsonWriter, name: String, value: Int?) {
        // Example: write=1 with the rest null gives {"write":1}.
        if (value != null) {
            writer.name(name)
            nullableIntAdapter.toJson(writer, value)
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"UpdateFeedGroupSettingRequest"})"
}
