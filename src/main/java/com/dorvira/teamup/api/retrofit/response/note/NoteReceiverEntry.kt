/*
 * A note recipient's user index and read time; the read time may be null.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteReceiverEntry(
    @Json(name = "user") val userIndex: Long,
    @Json(name = "readtime") val readTime: Long?
)
