/*
 * One room's entry: the room index and a list of message indices under "msgs".
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CopyRoomFile(
    @Json(name = "room") val roomIndex: Long,
    @Json(name = "msgs") val messageIndex: List<Long>
)
