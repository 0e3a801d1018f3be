/*
 * Note push value as an Int; isNotePush is true only for exactly 1.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushSetting(
    @Json(name = "note") val notePush: Int
) {
    val isNotePush: Boolean get() = notePush == 1
}
