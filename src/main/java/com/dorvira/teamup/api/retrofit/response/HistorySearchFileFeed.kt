/*
 * A file found in feed search: the feed, the feed group with its name, the user under "user", then
 * the name, size, created time, id and type. Reply, parent, owner and thumbnail default to null,
 * so a Kotlin caller can leave them out.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistorySearchFileFeed(
    @Json(name = "feed") val feedIndex: Long,
    @Json(name = "feedgroup") val feedGroupIndex: Long,
    @Json(name = "groupname") val feedGroupName: String,
    @Json(name = "user") val feedWriterIndex: Long,
    @Json(name = "reply") val replyIndex: Long? = null,
    @Json(name = "parent") val parentIndex: Long? = null,
    @Json(name = "name") val fileName: String,
    @Json(name = "size") val fileSize: Long,
    @Json(name = "created") val fileCreatedTime: Long,
    @Json(name = "id") val fileId: String,
    @Json(name = "type") val fileType: String,
    @Json(name = "owner") val ownerIndex: Long? = null,
    val thumbnail: SearchThumbnail? = null
)
