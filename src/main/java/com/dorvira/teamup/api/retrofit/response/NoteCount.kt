/*
 * Note count response: a single Int under "count".
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteCount(
    val count: Int
)
