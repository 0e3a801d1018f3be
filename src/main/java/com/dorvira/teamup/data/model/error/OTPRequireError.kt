/*
 * JSON error body whose error string and error_description object, an OTPDescription, are both
 * required when parsing.
 */
package com.dorvira.teamup.data.model.error

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OTPRequireError(
    @Json(name = "error") val errorCause: String,
    @Json(name = "error_description") val description: OTPDescription
)
