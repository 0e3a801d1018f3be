package unnamed

import android.content.Intent
import android.widget.Toast
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.PermissionActivity
import com.dorvira.teamup.ui.login.LoginActivity
import com.dorvira.teamup.ui.main.MainViewActivity

/**
 * The login finished: on to the permission screen the first time, else to the main screen.
 */
fun handleLoginSuccess(activity: LoginActivity) {
    TokenStorage.getInstance().setLoginFinished(true)
    val firstLogin = AppPreferences.getInstance().prefs.getBoolean("firstLogin", true)
    val intent = Intent(activity, if (firstLogin) PermissionActivity::class.java else MainViewActivity::class.java)
    activity.intent.extras?.let { intent.putExtras(it) }
    activity.startActivity(intent)
    activity.finish()
}

fun handleLoginFailure(activity: LoginActivity) {
    Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_SHORT).show()
}
