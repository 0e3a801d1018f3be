/*
 * Top level of the feed-file copy body: a list of per-feed-group entries under "groups".
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CopyFeedFileRequest(
    @Json(name = "groups") val feedGroups: List<CopyFileFeedGroupFile>
)
