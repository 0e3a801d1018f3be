/*
 * LoginException subtype whose message reports a mismatched one-time password.
 */
package com.dorvira.teamup.domain.login

class OTPMismatchException : LoginException("OTP is mismatched")
