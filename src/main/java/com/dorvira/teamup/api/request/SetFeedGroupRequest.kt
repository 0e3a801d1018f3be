package com.dorvira.teamup.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of PUT v3/feedgroup/{feedgroup}: the current user's own settings of a feed group. A null
 * value is left out, so the server keeps that setting.
 */
@JsonClass(generateAdapter = true)
data class SetFeedGroupRequest(
    @Json(name = "watchfeed") val watchFeed: Long?,
    @Json(name = "alertfeed") val alertFeed: Long?,
    @Json(name = "alertreply") val alertReply: Long?,
    @Json(name = "star") val star: Long?
)
