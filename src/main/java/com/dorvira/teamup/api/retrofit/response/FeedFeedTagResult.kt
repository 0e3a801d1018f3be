/*
 * Search response listing FeedFeedTag entries under "feeds".
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedFeedTagResult(
    @Json(name = "feeds") val searchedFeeds: List<FeedFeedTag>
)
