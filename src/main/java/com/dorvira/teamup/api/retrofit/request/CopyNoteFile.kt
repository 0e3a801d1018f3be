/*
 * One note's files: the note index under "note" and its file ids under "ids".
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CopyNoteFile(
    @Json(name = "note") val noteIndex: Long,
    @Json(name = "ids") val fileIds: List<String>
)
