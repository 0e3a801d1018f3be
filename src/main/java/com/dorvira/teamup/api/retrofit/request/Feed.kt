/*
 * A feed, an optional reply and file ids; every field defaults to null.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feed(
    val feed: Long? = null,
    val reply: Long? = null,
    val ids: List<String>? = null
)
