package com.dorvira.teamup.api.request

import com.squareup.moshi.Json

/**
 * Body of PUT v3/feedgroup/{feedgroup}: the caller's own settings of the group (0/1 each). A null
 * field is left out of the JSON, so the server keeps its value.
 */
data class SetFeedGroupRequest(
    @Json(name = "watchfeed") val watchFeed: Long?,
    @Json(name = "alertfeed") val alertFeed: Long?,
    @Json(name = "alertreply") val alertReply: Long?,
    @Json(name = "star") val star: Long?
)
