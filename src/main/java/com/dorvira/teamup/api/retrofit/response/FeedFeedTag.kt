/*
 * A feed found for a feed tag: its feed group index and name, the feed index, the index under
 * "user", the content and its "len" value.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedFeedTag(
    @Json(name = "feedgroup") val feedGroupIndex: Long,
    @Json(name = "groupname") val feedGroupName: String,
    @Json(name = "feed") val feedIndex: Long,
    @Json(name = "user") val userIndex: Long,
    @Json(name = "len") val contentLength: Long,
    val content: String
)
