/*
 * Converts a PostBlockNoticeRequest to and from a JSON object that holds one string field,
 * "token", using Moshi's streaming reader and writer. fromJson reads the whole object first,
 * keeping the last "token" value it sees, and only then builds the request. toJson writes that one
 * key back, so its output reads back through this adapter.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see PostBlockNoticeRequest
 */
class PostBlockNoticeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostBlockNoticeRequest>() {
    /**
     * selectName returns 0 for "token" and -1 for any other key, and the branches in fromJson rely
     * on that.
     */
    private val options = JsonReader.Options.of("token")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): PostBlockNoticeRequest {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here. A key that never appears fails later, when the
                // request is built.
                0 -> token = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'token' was null at ${reader.path}")
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostBlockNoticeRequest(
            token = token ?: throw JsonDataException("Required property 'token' missing at ${reader.path}"),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PostBlockNoticeRequest?,
    ) {
        // Null input is refused, so callers that need null must wrap this adapter with nullSafe().
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostBlockNoticeRequest)"
}
