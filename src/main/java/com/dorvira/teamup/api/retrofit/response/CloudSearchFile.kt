/*
 * One file found by a cloud search. The id, type, name, created and modified times, size, and the
 * chat, feed and note counts are required, while location, parent folder and thumbnail may be
 * null. Moshi fails the read when a required key is missing.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CloudSearchFile(
    @Json(name = "id") val fileId: String,
    @Json(name = "type") val fileType: String,
    @Json(name = "name") val fileName: String,
    @Json(name = "created") val fileCreatedTime: Long,
    @Json(name = "modified") val fileModifiedTime: Long,
    @Json(name = "size") val fileSize: Long,
    val location: String?,
    @Json(name = "folder") val parentFolder: SearchFolder?,
    val thumbnail: SearchThumbnail?,
    @Json(name = "chatcount") val chatCount: Int,
    @Json(name = "feedcount") val feedCount: Int,
    @Json(name = "notecount") val noteCount: Int
)
