/*
 * Folder of a found file: its id and name.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchFolder(
    @Json(name = "id") val folderId: String,
    @Json(name = "name") val folderName: String
)
