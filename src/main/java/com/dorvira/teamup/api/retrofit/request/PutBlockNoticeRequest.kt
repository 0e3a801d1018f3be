/*
 * A token plus four nullable settings; with no @Json names, the keys are the camelCase property
 * names.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PutBlockNoticeRequest(
    val token: String,
    val useBlockNotice: Int?,
    val useBlockNoticeHoliday: Int?,
    val blockNoticeStart: String?,
    val blockNoticeEnd: String?
)
