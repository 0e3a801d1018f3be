package com.dorvira.teamup.api.request

import com.squareup.moshi.Json

/**
 * Body of PUT v3/room/{room}: the room's name for everyone, and the caller's own alert and star
 * (0/1). A null field is left out of the JSON, so the server keeps its value.
 */
data class RoomConfiguration(
    @Json(name = "name") val memo: String?,
    @Json(name = "alert") val alert: Int?,
    @Json(name = "star") val silent: Int?
)
