/*
 * Reads and writes a PushSettingRequest whose only property, setting, is stored under the JSON key
 * "alert". The nested value is handled by the PushSetting adapter taken from Moshi, so that
 * adapter defines its shape. This class only frames the object, requires the key and skips every
 * other key. Both fromJson and toJson use "alert", so a written request reads back unchanged.
 */
package com.dorvira.teamup.api.retrofit.request

import com.dorvira.teamup.api.retrofit.response.PushSetting
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see PushSettingRequest
 */
class PushSettingRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PushSettingRequest>() {
    /**
     * The JSON name is "alert", but the property and the error messages say "setting". Any rename
     * must keep this table and the key written in toJson the same.
     */
    private val options = JsonReader.Options.of("alert")
    private val pushSettingAdapter: JsonAdapter<PushSetting> = moshi.adapter(PushSetting::class.java, emptySet(), "setting")

    override fun fromJson(reader: JsonReader): PushSettingRequest {
        var setting: PushSetting? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected here. A missing "alert" key is rejected
                    // when the request is built below. Both errors name "setting" and not the JSON
                    // key.
                    setting = pushSettingAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'setting' was null at ${reader.path}")
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PushSettingRequest(
            setting = setting ?: throw JsonDataException("Required property 'setting' missing at ${reader.path}"),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PushSettingRequest?,
    ) {
        // Null input is refused here, so a nullable value has to go through nullSafe().
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("alert")
        pushSettingAdapter.toJson(writer, value.setting)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PushSettingRequest)"
}
