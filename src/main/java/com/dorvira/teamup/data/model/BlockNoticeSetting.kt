/*
 * JSON model with two required fields, deviceSeq and uid, and four nullable settings; Moshi
 * generates its adapter.
 */
package com.dorvira.teamup.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockNoticeSetting(
    val deviceSeq: Int,
    val uid: String,
    val useBlockNotice: Int?,
    val useBlockNoticeHoliday: Int?,
    val blockNoticeStart: String?,
    val blockNoticeEnd: String?
)
