/*
 * Thumbnail of a found file: host, path, width and height.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchThumbnail(
    val host: String,
    val path: String,
    val width: Int,
    val height: Int
)
