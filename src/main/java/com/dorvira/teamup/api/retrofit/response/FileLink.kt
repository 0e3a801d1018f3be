/*
 * Response holding one link string under "url".
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileLink(
    val url: String
)
