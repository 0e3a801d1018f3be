/*
 * A folder: its id, its name, and a parent id that may be null.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FolderResult(
    val id: String,
    val name: String,
    @Json(name = "parent") val parentId: String?
)
