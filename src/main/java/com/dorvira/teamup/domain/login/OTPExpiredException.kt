/*
 * LoginException subtype whose message reports an expired one-time password.
 */
package com.dorvira.teamup.domain.login

class OTPExpiredException : LoginException("OTP was expired")
