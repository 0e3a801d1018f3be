/*
 * Lists every way a login step can fail as a sealed set, so a when over LoginError needs no else
 * branch; fourteen of them are singletons.
 */
package com.dorvira.teamup.ui.login

/**
 * Why a login step failed, as LoginActivity tells the user.
 */
sealed class LoginError {
    object EmptyUserId : LoginError()
    object EmptyUserPw : LoginError()
    object EmptyOtp : LoginError()
    object OtpExpired : LoginError()
    object OtpMismatch : LoginError()
    object TeamIsEmpty : LoginError()
    object RootedDevice : LoginError()
    object InactiveAccount : LoginError()
    object InvalidAccount : LoginError()
    object PasswordExpired : LoginError()
    object PasswordMismatch : LoginError()
    object PasswordMatchCount : LoginError()
    object UnknownHost : LoginError()
    object Unknown : LoginError()
    /**
     * Not a data class, so two instances with the same text are unequal; match it with is, never
     * by equality.
     */
    class ServerMessage(val serverMessage: String) : LoginError()
}
