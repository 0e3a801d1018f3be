/*
 * Reads and writes OTPRequireError, a JSON object with an error string under error and a nested
 * object under error_description. fromJson requires both keys with non-null values. It hands the
 * nested object to the adapter Moshi provides for OTPDescription, so decoding that part follows
 * OTPDescription's own rules. toJson writes the same two keys back in the same order.
 */
package com.dorvira.teamup.data.model.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OTPRequireErrorJsonAdapter(moshi: Moshi) : JsonAdapter<OTPRequireError>() {

    private val options = JsonReader.Options.of(
        "error", "error_description"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "errorCause")
    /**
     * This adapter is obtained from the Moshi instance at construction, so the mapping of the
     * nested type is defined wherever Moshi resolves OTPDescription, not here.
     */
    private val oTPDescriptionAdapter: JsonAdapter<OTPDescription> = moshi.adapter(OTPDescription::class.java, emptySet(), "description")

    @Suppress("DuplicatedCode")
    override fun fromJson(reader: JsonReader): OTPRequireError {
        var errorCause: String? = null
        var description: OTPDescription? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present but null fails here with the Non-null message, while an
                // absent key is caught after the loop instead. For example, {"error":"x"} passes
                // the loop and then throws Required property 'description' missing.
                0 -> errorCause = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'errorCause' was null at ${reader.path}")
                1 -> description = oTPDescriptionAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'description' was null at ${reader.path}")
            }
        }
        reader.endObject()
        return OTPRequireError(
            errorCause = errorCause ?: throw JsonDataException("Required property 'errorCause' missing at ${reader.path}"),
            description = description ?: throw JsonDataException("Required property 'description' missing at ${reader.path}")
        )
    }

    @Suppress("DuplicatedCode")
    override fun toJson(writer: JsonWriter, value: OTPRequireError?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        stringAdapter.toJson(writer, value.errorCause)
        writer.name("error_description")
        oTPDescriptionAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OTPRequireError)"
    }
}
