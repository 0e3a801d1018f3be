/*
 * Converts NoteThumbnailEntry, in which every field is optional. The "host" key maps to
 * serverHost, while "path", "width" and "height" keep their names. Unlike the other note adapters,
 * reading never throws for a missing or null key; such fields simply stay null. Writing always
 * names all four keys and hands even null values to the nullable adapters.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see JsonAdapter for more information on implementing this interface.
 */
class NoteThumbnailEntryJsonAdapter(moshi: Moshi) : JsonAdapter<NoteThumbnailEntry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("host", "path", "width",
            "height")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "serverHost")

    /**
     * javaObjectType requests the boxed Integer type, so a JSON null can be read into width or
     * height.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "width")

    override fun toString(): String = "GeneratedJsonAdapter(NoteThumbnailEntry)"

    override fun fromJson(reader: JsonReader): NoteThumbnailEntry? {
        var serverHost: String? = null
        var path: String? = null
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null and an absent "host" key both end up as null, so callers
                    // cannot tell them apart.
                    serverHost = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    path = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    width = nullableIntAdapter.fromJson(reader)
                }
                3 -> {
                    height = nullableIntAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so their order must match NoteThumbnailEntry's constructor
        // parameters.
        return NoteThumbnailEntry(serverHost, path, width, height)
    }

    override fun toJson(writer: JsonWriter, value: NoteThumbnailEntry?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("host")
        nullableStringAdapter.toJson(writer, value.serverHost)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value.path)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value.height)
        writer.endObject()
    }
}
