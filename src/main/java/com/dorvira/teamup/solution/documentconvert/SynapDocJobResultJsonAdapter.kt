/*
 * Converts SynapDocJobResult to and from a JSON object whose three string fields, resultDirPath,
 * fileName and key, are all required and non-null. Reading collects each recognised key, skips
 * unknown ones, and only builds the object after the closing brace. A missing key or a null value
 * raises JsonDataException. Writing always emits the three keys in a fixed order.
 */
package com.dorvira.teamup.solution.documentconvert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "DEPRECATION", "EXPERIMENTAL_API_USAGE", "RedundantVisibilityModifier")
public class SynapDocJobResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SynapDocJobResult>() {
    /**
     * The order of these names sets the indices 0 to 2 that selectName returns.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resultDirPath", "fileName",
        "key")

    /**
     * One String adapter is shared by all three fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "resultDirPath")

    override fun fromJson(reader: JsonReader): SynapDocJobResult {
        var resultDirPath: String? = null
        var fileName: String? = null
        var key: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails at once, even if later keys in the object are valid.
                    resultDirPath = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'resultDirPath' was null at ${reader.path}")
                }
                1 -> {
                    fileName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'fileName' was null at ${reader.path}")
                }
                2 -> {
                    key = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'key' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The arguments are checked in order, so the error names the first missing field. For
        // example, {"fileName":"x"} reports resultDirPath even though key is also missing.
        return SynapDocJobResult(
                resultDirPath = resultDirPath ?: throw JsonDataException(
                        "Required property 'resultDirPath' missing at ${reader.path}"),
                fileName = fileName ?: throw JsonDataException(
                        "Required property 'fileName' missing at ${reader.path}"),
                key = key ?: throw JsonDataException("Required property 'key' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: SynapDocJobResult?) {
        if (value == null) {
            // A null value cannot be written here; callers must wrap the adapter with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resultDirPath")
        stringAdapter.toJson(writer, value.resultDirPath)
        writer.name("fileName")
        stringAdapter.toJson(writer, value.fileName)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }

    /**
     * Returns a fixed label. The number passed to buildString is only an initial capacity.
     */
    public override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("SynapDocJobResult").append(')')
        }
}
