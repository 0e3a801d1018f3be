/*
 * The "cnt" total count together with the chat files found, as HistorySearchFileChat entries.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistorySearchChatResult(
    @Json(name = "cnt") val totalFileCount: Long,
    val files: List<HistorySearchFileChat>
)
