/*
 * Groups feed entries under their feed group: the group index under "group" and the entries under
 * "feeds".
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CopyFileFeedGroupFile(
    @Json(name = "group") val feedGroupIndex: Long,
    val feeds: List<CopyFileFeedFile>
)
