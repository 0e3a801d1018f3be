package unnamed

import com.dorvira.teamup.ui.login.LoginState

/**
 * The login state while a one-time code is being checked, holding the destination sent to and the remaining seconds.
 */
data class OtpOnGoing(val sentDest: String, val remainTimeSec: Long) : LoginState()
