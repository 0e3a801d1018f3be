/*
 * A file found in chat search: the message, room and user indices, then the name, size, created
 * time, id and type. The owner index and thumbnail may be null, and a missing required key fails
 * the read.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistorySearchFileChat(
    @Json(name = "msg") val msgIndex: Long,
    @Json(name = "room") val roomIndex: Long,
    @Json(name = "user") val userIndex: Long,
    @Json(name = "name") val fileName: String,
    @Json(name = "size") val fileSize: Long,
    @Json(name = "created") val fileCreatedTime: Long,
    @Json(name = "id") val fileId: String,
    @Json(name = "type") val fileType: String,
    @Json(name = "owner") val fileOwnerIndex: Long?,
    val thumbnail: SearchThumbnail?
)
