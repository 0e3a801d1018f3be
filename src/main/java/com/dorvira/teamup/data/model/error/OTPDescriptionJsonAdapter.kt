/*
 * Reads and writes OTPDescription as a JSON object whose keys otp_to and expires map to otpDest
 * and expireAt. Both fields are optional: a missing key or a JSON null leaves the value null.
 * Unknown keys are skipped, so fromJson raises no data errors of its own.
 */
package com.dorvira.teamup.data.model.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OTPDescriptionJsonAdapter(moshi: Moshi) : JsonAdapter<OTPDescription>() {

    private val options = JsonReader.Options.of(
        "otp_to", "expires"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "otpDest")
    /**
     * This uses the boxed Long type so that a null expires value decodes to null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "expireAt")

    @Suppress("DuplicatedCode")
    override fun fromJson(reader: JsonReader): OTPDescription {
        var otpDest: String? = null
        var expireAt: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> otpDest = nullableStringAdapter.fromJson(reader)
                1 -> expireAt = nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // There is no required-field check, so {} yields OTPDescription(null, null).
        return OTPDescription(
            otpDest,
            expireAt
        )
    }

    @Suppress("DuplicatedCode")
    override fun toJson(writer: JsonWriter, value: OTPDescription?) {
        // Only non-null values are accepted here; Moshi's nullSafe wrapper is the way to write
        // JSON null for a null value.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("otp_to")
        nullableStringAdapter.toJson(writer, value.otpDest)
        writer.name("expires")
        nullableLongAdapter.toJson(writer, value.expireAt)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OTPDescription)"
    }
}
