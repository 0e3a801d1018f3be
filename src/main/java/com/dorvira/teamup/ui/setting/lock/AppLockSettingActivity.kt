package com.dorvira.teamup.ui.setting.lock

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.dorvira.teamup.hshi.R
import unnamed.AppPreferences
import unnamed.OpenSecuritySettingsListener

/**
 * The app lock settings: the lock itself (a new password turns it on; turning it off forgets the
 * password), changing the password, unlocking by fingerprint and the time before the lock comes.
 * The caller has already checked the current password when the lock was on.
 */
class AppLockSettingActivity : AppCompatActivity() {

    private val prefs: AppPreferences = AppPreferences.getInstance()
    private lateinit var lockCheck: CheckBox
    private lateinit var fingerprintCheck: CheckBox
    private lateinit var fingerprintEnroll: TextView
    private lateinit var changePassword: View
    private lateinit var lockTime: View
    private lateinit var lockTimeText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_lock_setting)
        lockCheck = findViewById(R.id.app_lock_check)
        fingerprintCheck = findViewById(R.id.app_lock_fingerprint_check)
        fingerprintEnroll = findViewById(R.id.app_lock_fingerprint_enroll)
        changePassword = findViewById(R.id.app_lock_change_password)
        lockTime = findViewById(R.id.app_lock_time)
        lockTimeText = findViewById(R.id.app_lock_time_text)

        lockCheck.setOnClickListener {
            if (prefs.isAppLock) {
                prefs.setAppLock(false)
                prefs.clearAppLockPassword()
                prefs.clearLockSettings()
                refresh()
            } else {
                // The lock comes on once the new password is entered twice.
                lockCheck.isChecked = false
                startPasswordScreen(InsertPasswordActivity.LaunchType.LAUNCH_SETTING_START)
            }
        }
        changePassword.setOnClickListener { startPasswordScreen(InsertPasswordActivity.LaunchType.LAUNCH_CHANGE_PASSWORD) }
        fingerprintCheck.setOnClickListener { prefs.setFingerprintEnabled(fingerprintCheck.isChecked) }
        fingerprintEnroll.setOnClickListener(OpenSecuritySettingsListener(this))
        lockTime.setOnClickListener { startActivity(Intent(applicationContext, SetLockTimeActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun startPasswordScreen(type: InsertPasswordActivity.LaunchType) {
        val intent = Intent(applicationContext, InsertPasswordActivity::class.java)
        intent.putExtra("LaunchType", type)
        intent.putExtra("BackToHome", false)
        startActivity(intent)
    }

    /** Shows the stored state; the other settings can be used only while the lock is on. */
    private fun refresh() {
        val locked = prefs.isAppLock
        lockCheck.isChecked = locked
        changePassword.isEnabled = locked
        lockTime.isEnabled = locked
        val times = arrayOf(R.string.lock_time_immediately, R.string.lock_time_one_min, R.string.lock_time_five_min,
            R.string.lock_time_fifteen_min, R.string.lock_time_one_hour)
        lockTimeText.setText(times[prefs.lockType.coerceIn(0, times.size - 1)])

        val fingerprints = FingerprintManagerCompat.from(this)
        val hasHardware = fingerprints.isHardwareDetected
        val enrolled = hasHardware && fingerprints.hasEnrolledFingerprints()
        fingerprintCheck.visibility = if (enrolled) View.VISIBLE else View.GONE
        fingerprintCheck.isEnabled = locked
        fingerprintCheck.isChecked = locked && prefs.fingerprint
        // With a sensor but no fingerprint yet, the system's security settings can add one.
        fingerprintEnroll.visibility = if (hasHardware && !enrolled) View.VISIBLE else View.GONE
    }
}
