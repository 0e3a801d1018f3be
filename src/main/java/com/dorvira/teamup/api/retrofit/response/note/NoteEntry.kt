/*
 * One row of a note list. The team, note and sender indices, created time and file count are
 * required; the recipients, title, read time, send time and status may be null.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteEntry(
    @Json(name = "team") val teamIndex: Long,
    @Json(name = "note") val noteIndex: Long,
    @Json(name = "user") val sendUserIndex: Long,
    @Json(name = "to") val receiveUsers: List<NoteReceiverEntry>?,
    val title: String?,
    @Json(name = "created") val createdTime: Long,
    @Json(name = "readtime") val readTime: Long?,
    @Json(name = "sendtime") val sendTime: Long?,
    val status: Long?,
    @Json(name = "filecount") val fileCount: Int
)
