package unnamed

/**
 * What the login screen is told besides its state: a new code was sent, or the login finished.
 */
sealed class LoginResult {
    object OtpResent : LoginResult()
    class Finished(val success: Boolean) : LoginResult()
}
