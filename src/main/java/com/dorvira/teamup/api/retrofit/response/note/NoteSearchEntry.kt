/*
 * A note found by search: the note and sender indices, the recipients, the created time and a
 * non-null title. Only status may be null.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteSearchEntry(
    @Json(name = "note") val noteIndex: Long,
    @Json(name = "user") val sendUserIndex: Long,
    @Json(name = "to") val receiveUsers: List<NoteSearchReceiverEntry>,
    @Json(name = "created") val createdTime: Long,
    val title: String,
    val status: Long?
)
