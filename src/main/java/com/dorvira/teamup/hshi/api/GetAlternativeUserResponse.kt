/*
 * JSON response holding a nullable user_index, read into a Long.
 */
package com.dorvira.teamup.hshi.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetAlternativeUserResponse(
    @Json(name = "user_index") val userIndex: Long?
)
