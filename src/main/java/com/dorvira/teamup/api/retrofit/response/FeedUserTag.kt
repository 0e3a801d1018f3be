/*
 * A user found for tagging in a feed: the user index, the name, and the "joined" value as an Int.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedUserTag(
    @Json(name = "joined") val memberIsJoined: Int,
    @Json(name = "user") val userIndex: Long,
    @Json(name = "name") val userName: String
)
