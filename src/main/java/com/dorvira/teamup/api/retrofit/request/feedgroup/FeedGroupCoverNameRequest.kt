/*
 * Feed group name and cover image, under "name" and "coverimage"; either may be null.
 */
package com.dorvira.teamup.api.retrofit.request.feedgroup

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedGroupCoverNameRequest(
    @Json(name = "name") val feedGroupName: String?,
    @Json(name = "coverimage") val coverImage: String?
)
