package com.dorvira.teamup.ui.login

/**
 * The step the login screen is at: the id and password form, the one-time code form (Event, with
 * the seconds left), or the automatic login that loads the user's teams. The code being checked
 * (unnamed.OtpOnGoing) and a code asked again (unnamed.OtpResend) are states too.
 */
abstract class LoginState {
    object PasswordLogin : LoginState()
    object PasswordLoginRequested : LoginState()
    object AutoLogin : LoginState()
    object LoggedIn : LoginState()
    class Event(val otpSentDest: String, val remainTimeSec: Long) : LoginState()
}
