/*
 * Click listener that starts the platform security settings screen from the app-lock settings
 * activity, using an intent built from the action alone with no extras.
 */
package unnamed

import android.content.Intent
import android.provider.Settings
import android.view.View

import com.dorvira.teamup.ui.setting.lock.AppLockSettingActivity

class OpenSecuritySettingsListener internal constructor(private val activity: AppLockSettingActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val securitySettingsIndent = Intent(Settings.ACTION_SECURITY_SETTINGS)
        activity.startActivity(securitySettingsIndent)
    }
}
