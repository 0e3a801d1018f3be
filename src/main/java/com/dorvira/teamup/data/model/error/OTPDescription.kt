/*
 * JSON model mapping otp_to and expires into two nullable fields through a generated Moshi
 * adapter.
 */
package com.dorvira.teamup.data.model.error

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OTPDescription(
    @Json(name = "otp_to") val otpDest: String?,
    @Json(name = "expires") val expireAt: Long?
)
