/*
 * JSON request body. fId is written as fid, and the last three fields take their defaults when the
 * caller leaves them out.
 */
package com.dorvira.teamup.solution.documentconvert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SynapDocJobRequest(
    val filePath: String,
    @Json(name = "fid") val fId: String,
    val fileType: String = "URL",
    val convertType: Int = 0,
    val sync: Boolean = true
)
