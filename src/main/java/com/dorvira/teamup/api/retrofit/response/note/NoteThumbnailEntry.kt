/*
 * Thumbnail of a note file: host under "host", then path, width and height, each possibly null.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteThumbnailEntry(
    @Json(name = "host") val serverHost: String?,
    val path: String?,
    val width: Int?,
    val height: Int?
)
