/*
 * JSON for posting a note to the users in "to": content is required, while the title, tagged user
 * and feed indices, file ids and "sendtime" may each be null.
 */
package com.dorvira.teamup.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostNoteRequest(
    @Json(name = "to") val targetUsers: List<NoteUser>,
    @Json(name = "title") val noteTitle: String?,
    val content: String,
    @Json(name = "tagusers") val taggedUsers: List<Long>?,
    @Json(name = "tagfeeds") val taggedFeeds: List<Long>?,
    @Json(name = "files") val attachedFileIds: List<String>?,
    @Json(name = "sendtime") val reserveTime: Long?
)
