/*
 * Wraps a list of file id strings as the JSON field "ids".
 */
package com.dorvira.teamup.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrashCloudFileRequest(
    @Json(name = "ids") val fileIds: List<String>
)
