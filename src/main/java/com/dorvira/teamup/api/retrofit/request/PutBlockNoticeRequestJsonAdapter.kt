/*
 * Reads and writes a PutBlockNoticeRequest: a required string token plus two nullable integers and
 * two nullable strings, each under a key equal to its property name. fromJson keeps each value in
 * a local variable. For the four optional fields it also keeps a flag that records whether the key
 * appeared at all. It builds the object with those four set to null and then copies in only the
 * flagged values. toJson writes the five keys in a fixed order, and null optional values go out as
 * JSON nulls.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see PutBlockNoticeRequest
 */
class PutBlockNoticeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PutBlockNoticeRequest>() {
    /**
     * selectName returns each key's position in this list, from 0 for token to 4 for
     * blockNoticeEnd. The numbered branches in fromJson depend on this order.
     */
    private val options = JsonReader.Options.of("token", "useBlockNotice", "useBlockNoticeHoliday", "blockNoticeStart", "blockNoticeEnd")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")
    /**
     * javaObjectType gives the boxed Integer type, so both integer fields can read and write JSON
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "useBlockNotice")
    /**
     * One adapter serves both blockNoticeStart and blockNoticeEnd, and null values pass through it
     * without error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "blockNoticeStart")

    override fun fromJson(reader: JsonReader): PutBlockNoticeRequest {
        var token: String? = null
        var useBlockNotice: Int? = null
        var useBlockNoticeHoliday: Int? = null
        var blockNoticeStart: String? = null
        var blockNoticeEnd: String? = null

        // A key given as JSON null and a missing key both leave the local at null. Only the key
        // given as null sets its flag.
        var useBlockNoticeSet = false
        var useBlockNoticeHolidaySet = false
        var blockNoticeStartSet = false
        var blockNoticeEndSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Unlike the other four fields, token cannot be null. A JSON null fails here,
                    // and a missing key fails when the object is built.
                    token = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'token' was null at ${reader.path}")
                }
                1 -> {
                    useBlockNotice = nullableIntAdapter.fromJson(reader)
                    useBlockNoticeSet = true
                }
                2 -> {
                    useBlockNoticeHoliday = nullableIntAdapter.fromJson(reader)
                    useBlockNoticeHolidaySet = true
                }
                3 -> {
                    blockNoticeStart = nullableStringAdapter.fromJson(reader)
                    blockNoticeStartSet = true
                }
                4 -> {
                    blockNoticeEnd = nullableStringAdapter.fromJson(reader)
                    blockNoticeEndSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"token":"a","useBlockNotice":1} gives useBlockNotice 1 and leaves the
        // other three null.
        val result = PutBlockNoticeRequest(
            token = token ?: throw JsonDataException("Required property 'token' missing at ${reader.path}"),
            useBlockNotice = null,
            useBlockNoticeHoliday = null,
            blockNoticeStart = null,
            blockNoticeEnd = null,
        )

        // Keep the constructed object's values for properties absent from the JSON
        return result.copy(
            useBlockNotice = if (useBlockNoticeSet) useBlockNotice else result.useBlockNotice,
            useBlockNoticeHoliday = if (useBlockNoticeHolidaySet) useBlockNoticeHoliday else result.useBlockNoticeHoliday,
            blockNoticeStart = if (blockNoticeStartSet) blockNoticeStart else result.blockNoticeStart,
            blockNoticeEnd = if (blockNoticeEndSet) blockNoticeEnd else result.blockNoticeEnd,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PutBlockNoticeRequest?,
    ) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        // Each null optional value is written with nullValue. Moshi's JsonWriter drops the name
        // and value unless serializeNulls is enabled.
        writer.name("useBlockNotice")
        nullableIntAdapter.toJson(writer, value.useBlockNotice)
        writer.name("useBlockNoticeHoliday")
        nullableIntAdapter.toJson(writer, value.useBlockNoticeHoliday)
        writer.name("blockNoticeStart")
        nullableStringAdapter.toJson(writer, value.blockNoticeStart)
        writer.name("blockNoticeEnd")
        nullableStringAdapter.toJson(writer, value.blockNoticeEnd)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PutBlockNoticeRequest)"
}
