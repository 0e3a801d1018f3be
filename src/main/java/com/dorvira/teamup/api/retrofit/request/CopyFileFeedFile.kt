/*
 * One feed's files in a copy request: the feed index, an optional reply index, and the file ids.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CopyFileFeedFile(
    @Json(name = "feed") val feedIndex: Long,
    @Json(name = "reply") val feedReplyIndex: Long?,
    @Json(name = "ids") val fileIds: List<String>
)
