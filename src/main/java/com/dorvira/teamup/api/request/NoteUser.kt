/*
 * Recipient entry of a note request: the user's index and name, under "user" and "name".
 */
package com.dorvira.teamup.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteUser(
    @Json(name = "user") val userIndex: Long,
    @Json(name = "name") val userName: String
)
