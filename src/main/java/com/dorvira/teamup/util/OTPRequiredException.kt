/*
 * HTTP failure wrapper carrying the OTPRequireError that goes with the failed request.
 */
package com.dorvira.teamup.util

import com.dorvira.teamup.data.model.error.OTPRequireError

class OTPRequiredException(throwable: Throwable,
                           val otpError: OTPRequireError)
    : TeamUpHttpException(throwable)
