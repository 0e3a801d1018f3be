package com.dorvira.teamup.ui.splash

import android.content.Intent
import android.os.Bundle
import com.dorvira.teamup.common.GetConfigService
import com.dorvira.teamup.ui.PermissionActivity
import com.dorvira.teamup.ui.login.LoginActivity
import com.dorvira.teamup.ui.main.MainViewActivity
import unnamed.AppPreferences
import unnamed.Session
import unnamed.SplashFragment
import unnamed.TeamUPActivity
import unnamed.UpdateFragment

/**
 * The launcher. Runs the start-up update steps (UpdateFragment), then opens the login screen, or
 * the main screen for a logged-in app (the permission screen before the first one); a share, a
 * deep link or a notification's intent goes to SplashFragment, which routes it.
 */
class SplashActivity : TeamUPActivity(), UpdateFragment.UpdateTaskListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, UpdateFragment.createInstance()).commit()
        }
    }

    override fun onUpdateFinished() {
        val routed = intent.getStringExtra("Type") != null || intent.data != null || intent.getStringExtra("chat_content") != null
                || intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE
        if (routed) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SplashFragment.newInstance()).commit()
            return
        }
        val next: Class<*> = when {
            // A login whose team loading didn't finish goes on there.
            !Session.isLoggedIn() || !Session.getAccount().prefs.getBoolean("login_finished", true) -> LoginActivity::class.java
            AppPreferences.getInstance().prefs.getBoolean("firstLogin", true) -> PermissionActivity::class.java
            else -> MainViewActivity::class.java
        }
        // A logged-in start refreshes the event and chat settings from the server.
        if (next == MainViewActivity::class.java) startService(Intent(this, GetConfigService::class.java))
        startActivity(Intent(this, next).apply { intent.extras?.let { putExtras(it) } })
        finish()
    }
}
