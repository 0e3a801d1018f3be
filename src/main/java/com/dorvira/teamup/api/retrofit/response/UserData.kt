/*
 * A team and user index pair, read from "team_idx" and "user_idx".
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserData(
    @Json(name = "team_idx") val teamIndex: Long,
    @Json(name = "user_idx") val userIndex: Long
)
