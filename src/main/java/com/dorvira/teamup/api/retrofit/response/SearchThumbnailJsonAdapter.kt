/*
 * Converts between a JSON object with "host", "path", "width" and "height" and a SearchThumbnail,
 * writing the keys back in that same order. All four keys are required and none may be JSON null.
 * fromJson reads them in any order into local nullable variables, skips unknown keys, and builds
 * the object only after endObject, so missing keys are reported at the reader's path past the
 * object.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SearchThumbnailJsonAdapter(moshi: Moshi) : JsonAdapter<SearchThumbnail>() {
    /**
     * selectName maps these names to 0 through 3 in this order, matching the when branches below;
     * any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("host", "path", "width",
            "height")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "host")

    /**
     * width and height share this adapter, and a number with a fraction or outside the Int range
     * makes Moshi throw instead of truncating the value.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "width")

    public override fun fromJson(reader: JsonReader): SearchThumbnail {
        var host: String? = null
        var path: String? = null
        var width: Int? = null
        var height: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> host = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'host' was null at ${reader.path}")

                1 -> path = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'path' was null at ${reader.path}")

                2 -> width = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'width' was null at ${reader.path}")

                3 -> height = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'height' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"host":"h","path":"p","width":4} reaches this point with height still
        // null, so the call throws "Required property 'height' missing".
        return SearchThumbnail(
                host = host ?: throw JsonDataException("Required property 'host' missing at ${reader.path}"),
                path = path ?: throw JsonDataException("Required property 'path' missing at ${reader.path}"),
                width = width ?: throw JsonDataException("Required property 'width' missing at ${reader.path}"),
                height = height ?: throw JsonDataException("Required property 'height' missing at ${reader.path}")
        )
    }

    public override fun toJson(writer: JsonWriter, value: SearchThumbnail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("host")
        stringAdapter.toJson(writer, value.host)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(SearchThumbnail)"
}
