package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of PUT v3/feedgroup/base/{feedGroupIndex} for the admin permissions of a feed group: who
 * may post, read and reply, and who may invite. A null value is left out, so the server keeps that
 * permission.
 */
@JsonClass(generateAdapter = true)
data class UpdateFeedGroupSettingRequest(
    @Json(name = "write") val write: Int?,
    @Json(name = "read") val read: Int?,
    @Json(name = "replywrite") val replyWrite: Int?,
    @Json(name = "invite") val invite: Int?
)
