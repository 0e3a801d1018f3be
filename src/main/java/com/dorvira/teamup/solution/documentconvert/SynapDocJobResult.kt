/*
 * JSON result with three required strings; a missing or null one fails parsing.
 */
package com.dorvira.teamup.solution.documentconvert

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SynapDocJobResult(
    val resultDirPath: String,
    val fileName: String,
    val key: String
)
