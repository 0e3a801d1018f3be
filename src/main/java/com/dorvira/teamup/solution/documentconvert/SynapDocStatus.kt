/*
 * JSON status mapping id and htmlErrCode. code and fileId are read-only aliases that return the
 * same two values.
 */
package com.dorvira.teamup.solution.documentconvert

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SynapDocStatus(
    @Json(name = "id") val convertedFileId: String,
    @Json(name = "htmlErrCode") val htmlErrorCode: Int
) {
    val code: Int get() = htmlErrorCode
    val fileId: String get() = convertedFileId
}
