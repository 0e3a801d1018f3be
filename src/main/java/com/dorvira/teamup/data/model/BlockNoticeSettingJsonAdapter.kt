/*
 * Converts BlockNoticeSetting to and from a JSON object with Moshi. The constructor looks up one
 * adapter per value type once, and fromJson and toJson reuse it for every field of that type.
 * fromJson streams the object's members and matches each name against a fixed option list. It
 * requires deviceSeq and uid, and before building the result it records, for each nullable field,
 * whether its key was present. toJson writes all six keys in a fixed order.
 */
package com.dorvira.teamup.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class BlockNoticeSettingJsonAdapter(moshi: Moshi) : JsonAdapter<BlockNoticeSetting>() {

    /**
     * The order of these names fixes the index selectName returns, 0 for deviceSeq through 5 for
     * blockNoticeEnd, and the when branches in fromJson depend on that order.
     */
    private val options = JsonReader.Options.of(
        "deviceSeq",
        "uid",
        "useBlockNotice",
        "useBlockNoticeHoliday",
        "blockNoticeStart",
        "blockNoticeEnd",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "deviceSeq")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")
    /**
     * This uses the boxed Integer type so that a JSON null decodes to null, and this one adapter
     * serves both useBlockNotice and useBlockNoticeHoliday.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "useBlockNotice")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "blockNoticeStart")

    override fun fromJson(reader: JsonReader): BlockNoticeSetting {
        var deviceSeq: Int? = null
        var uid: String? = null
        var useBlockNotice: Int? = null
        // Each set flag records that its key appeared, even with a null value, so the copy below
        // can tell a present null from an absent key.
        var setUseBlockNotice = false
        var useBlockNoticeHoliday: Int? = null
        var setUseBlockNoticeHoliday = false
        var blockNoticeStart: String? = null
        var setBlockNoticeStart = false
        var blockNoticeEnd: String? = null
        var setBlockNoticeEnd = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A name not in options gives -1, and both its name and its value are skipped,
                    // so unknown keys never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key repeats, the last value wins, because each branch simply overwrites its
                // variable.
                0 -> deviceSeq = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'deviceSeq' was null at ${reader.path}")
                1 -> uid = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'uid' was null at ${reader.path}")
                2 -> {
                    setUseBlockNotice = true
                    useBlockNotice = nullableIntAdapter.fromJson(reader)
                }
                3 -> {
                    setUseBlockNoticeHoliday = true
                    useBlockNoticeHoliday = nullableIntAdapter.fromJson(reader)
                }
                4 -> {
                    setBlockNoticeStart = true
                    blockNoticeStart = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    setBlockNoticeEnd = true
                    blockNoticeEnd = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // For example, {"uid":"a"} throws here with Required property 'deviceSeq' missing, while
        // {"deviceSeq":null,"uid":"a"} has already thrown in the loop with the Non-null message.
        val result = BlockNoticeSetting(
            deviceSeq = deviceSeq ?: throw JsonDataException("Required property 'deviceSeq' missing at ${reader.path}"),
            uid = uid ?: throw JsonDataException("Required property 'uid' missing at ${reader.path}"),
            useBlockNotice = null,
            useBlockNoticeHoliday = null,
            blockNoticeStart = null,
            blockNoticeEnd = null
        )
        // Fields absent from the JSON keep the value of the freshly built instance
        return result.copy(
            useBlockNotice = if (setUseBlockNotice) useBlockNotice else result.useBlockNotice,
            useBlockNoticeHoliday = if (setUseBlockNoticeHoliday) useBlockNoticeHoliday else result.useBlockNoticeHoliday,
            blockNoticeStart = if (setBlockNoticeStart) blockNoticeStart else result.blockNoticeStart,
            blockNoticeEnd = if (setBlockNoticeEnd) blockNoticeEnd else result.blockNoticeEnd,
        )
    }

    /**
     * A null value throws instead of being written as JSON null. The nullable fields go through
     * the nullable adapters, so whether a null member appears in the output follows the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: BlockNoticeSetting?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceSeq")
        intAdapter.toJson(writer, value.deviceSeq)
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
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

    override fun toString(): String {
        return "GeneratedJsonAdapter(BlockNoticeSetting)"
    }
}
