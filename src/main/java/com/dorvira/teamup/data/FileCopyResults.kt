package com.dorvira.teamup.data

import com.dorvira.teamup.data.model.FileCopyResult
import com.squareup.moshi.Json

/**
 * The answer to a file copy (v3/storage/files/{team}): one FileCopyResult per copied file, its
 * new id and the id it was copied from.
 */
class FileCopyResults(@Json(name = "files") val results: List<FileCopyResult> = emptyList()) {

    fun toResultList(): List<FileCopyResult> = results

    fun from(): List<FileCopyResult> = results
}
