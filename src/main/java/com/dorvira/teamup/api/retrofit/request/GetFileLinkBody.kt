/*
 * File sources for a link request, each list optional and null by default: ids, msgs, feeds,
 * noteids.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetFileLinkBody(
    val ids: List<String>? = null,
    val msgs: List<Long>? = null,
    val feeds: List<Feed>? = null,
    val noteids: List<String>? = null
)
