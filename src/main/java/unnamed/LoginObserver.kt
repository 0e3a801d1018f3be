/*
 * Forwards a non-null result, cast to LoginResult, to the login activity's handleLoginResult.
 */
package unnamed

import com.dorvira.teamup.ui.login.LoginActivity

class LoginObserver<T>(
    private val loginActivity: LoginActivity
) : ResultCallback<T> {

  override fun onResult(result: T) {
    val loginResult = result as LoginResult?
    if (loginResult != null) {
      loginActivity.handleLoginResult(loginResult)
    }
  }
}
