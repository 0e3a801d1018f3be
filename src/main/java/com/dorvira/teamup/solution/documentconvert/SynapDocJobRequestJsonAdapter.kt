/*
 * Converts SynapDocJobRequest to and from JSON. filePath and fid are required, while fileType,
 * convertType and sync are optional and fall back to the class's own defaults. An explicit null
 * for any of the five keys is rejected, and unknown keys are skipped. Writing always emits all
 * five keys in a fixed order.
 */
package com.dorvira.teamup.solution.documentconvert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "DEPRECATION", "EXPERIMENTAL_API_USAGE", "UnusedImport")
class SynapDocJobRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SynapDocJobRequest>() {
    /**
     * The order of these names sets the indices that selectName returns, 0 to 4. The JSON name
     * "fid" maps to the property fId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("filePath", "fid", "fileType",
        "convertType", "sync")

    /**
     * One String adapter serves filePath, fid and fileType.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "filePath")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "convertType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "sync")

    override fun fromJson(reader: JsonReader): SynapDocJobRequest {
        var filePath: String? = null
        var fId: String? = null
        var fileType: String? = null
        var convertType: Int? = null
        // A null local can only mean the key was absent, because a present key holding null throws
        // at once inside the loop.
        var sync: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    filePath = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'filePath' was null at ${reader.path}")
                }
                1 -> {
                    fId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'fId' was null at ${reader.path}")
                }
                2 -> {
                    fileType = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'fileType' was null at ${reader.path}")
                }
                3 -> {
                    convertType = intAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'convertType' was null at ${reader.path}")
                }
                4 -> {
                    sync = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'sync' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Build with the class's own defaults, then overlay the values that were present.
        val result = SynapDocJobRequest(
                filePath = filePath ?: throw JsonDataException(
                        "Required property 'filePath' missing at ${reader.path}"),
                fId = fId ?: throw JsonDataException("Required property 'fId' missing at ${reader.path}")
        )
        // For example, {"filePath":"a","fid":"b","sync":true} keeps the default fileType and
        // convertType and sets sync to true.
        return result.copy(
                fileType = fileType ?: result.fileType,
                convertType = convertType ?: result.convertType,
                sync = sync ?: result.sync
        )
    }

    override fun toJson(writer: JsonWriter, value: SynapDocJobRequest?) {
        if (value == null) {
            // A null value cannot be written here; callers must wrap the adapter with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The optional fields are written even when they hold their defaults, so the output always
        // has five keys.
        writer.name("filePath")
        stringAdapter.toJson(writer, value.filePath)
        // The property fId is written under the lowercase JSON name "fid", matching the name read
        // in fromJson.
        writer.name("fid")
        stringAdapter.toJson(writer, value.fId)
        writer.name("fileType")
        stringAdapter.toJson(writer, value.fileType)
        writer.name("convertType")
        intAdapter.toJson(writer, value.convertType)
        writer.name("sync")
        booleanAdapter.toJson(writer, value.sync)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("SynapDocJobRequest").append(')')
        }
}
