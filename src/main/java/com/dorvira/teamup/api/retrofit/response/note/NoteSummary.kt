/*
 * Short note view: the team and user indices, the title and the created time. None of these may be
 * null.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteSummary(
    @Json(name = "team") val teamIndex: Long,
    @Json(name = "user") val userIndex: Long,
    @Json(name = "title") val noteTitle: String,
    val created: Long
)
