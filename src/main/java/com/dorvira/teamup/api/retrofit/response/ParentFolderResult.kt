/*
 * A list of FolderResult entries under "folders", each with its parent id.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParentFolderResult(
    val folders: List<FolderResult>
)
