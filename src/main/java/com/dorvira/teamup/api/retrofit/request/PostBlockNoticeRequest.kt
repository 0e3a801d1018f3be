/*
 * Body holding a single token string under "token".
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostBlockNoticeRequest(
    val token: String
)
