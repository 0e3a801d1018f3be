/*
 * A full note as read. The team, sender, recipients, markup type, content and created time are
 * required. The title, tagged users and feeds, send time, status and files may be null. The tags
 * here are single strings, unlike the Long lists that PostNoteRequest sends.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteDetailEntry(
    @Json(name = "team") val teamIndex: Long,
    @Json(name = "user") val sentUserIndex: Long,
    @Json(name = "to") val receiveUsers: List<NoteReceiverEntry>,
    @Json(name = "type") val markupType: Int,
    val title: String?,
    val content: String,
    @Json(name = "created") val createdTime: Long,
    @Json(name = "tagusers") val tagUsers: String?,
    @Json(name = "tagfeeds") val tagFeeds: String?,
    @Json(name = "sendtime") val sendTime: Long?,
    val status: Long?,
    @Json(name = "files") val attachedFiles: List<NoteFileEntry>?
)
