/*
 * Token request body. token is the only required field, and each other field defaults to null, so
 * a caller names just the fields it sends.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FcmTokenRequest(
    val token: String,
    val status: Int? = null,
    val uid: String? = null,
    val name: String? = null,
    val model: String? = null,
    val version: String? = null,
    val appname: String? = null,
    val appversion: String? = null,
    val alert: Int? = null,
    val badge: Int? = null,
    val sound: Int? = null,
    val display: Int? = null
)
