/*
 * Sends a PushSetting nested under "alert", the same shape that PushSettingResult reads.
 */
package com.dorvira.teamup.api.retrofit.request

import com.dorvira.teamup.api.retrofit.response.PushSetting
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushSettingRequest(
    @Json(name = "alert") val setting: PushSetting
)
