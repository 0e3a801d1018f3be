package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.Json

/**
 * The user's own profile fields as PUT v1/user takes them.
 */
class UpdateUserProfile(
    @Json(name = "message") val statusMessage: String?,
    @Json(name = "birthday") val birthday: String?,
    @Json(name = "mobile") val inMobile: String?,
    @Json(name = "ex_mobile") val exMobile: String?,
    @Json(name = "phone") val inTel: String?
)
