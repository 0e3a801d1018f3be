/*
 * Routes a login outcome to the activity: true calls handleLoginSuccess and false calls
 * handleLoginFailure.
 */
package unnamed

import com.dorvira.teamup.ui.login.LoginActivity

class LoginResultHandler(private val activity: LoginActivity) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        if (success) {
            activity.handleLoginSuccess()
        } else {
            activity.handleLoginFailure()
        }
    }
}
