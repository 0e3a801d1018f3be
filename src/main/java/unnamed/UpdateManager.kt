/*
 * Tracks one-time upgrade work across app versions in a private SharedPreferences file. init must
 * run before any other call: it loads the last saved version, defaulting to 279, and on a fresh
 * install it marks both the team update and the cipher migration as done. Both needs checks store
 * their result under their own flag, so a false cipher result stays false on later calls.
 * saveCurrentVersion records the running version for the next launch.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.dorvira.teamup.hshi.BuildConfig

object UpdateManager {

    private lateinit var sp: SharedPreferences
    private var lastAppVersion = 0L

    private var currentAppVersion = BuildConfig.VERSION_CODE.toLong()

    private var legacySdk = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT // API 19, 4.4

    fun init(context: Context) {
        val self = this
        self.sp = context.getSharedPreferences("update_manager", Context.MODE_PRIVATE)
        // Counts as a first run only if the database is missing and the flag key has never been
        // written; the flag's stored value is never read.
        val firstRun = !(EstDatabase.exists(context) || sp.contains("first_run_flag"))
        sp.edit().putBoolean("first_run_flag", false).apply()

        self.lastAppVersion = sp.getLong("last_app_version", 279)
        self.currentAppVersion = BuildConfig.VERSION_CODE.toLong()
        if (firstRun) {
            markTeamUpdateDone()
            markCipherMigrationDone()
        }
    }

    // v3 -> v4 cipher migration handler
    fun markCipherMigrationDone() {
        sp.edit().putBoolean("need_cipher_migration_3to4", false).apply()
    }

    fun needsCipherMigration(): Boolean {
        val self = this
        val shouldMigrated = self.lastAppVersion < 304 && sp.getBoolean("need_cipher_migration_3to4", true)
        sp.edit().putBoolean("need_cipher_migration_3to4", shouldMigrated).apply()
        return shouldMigrated
    }

    fun needsTeamUpdate280(): Boolean {
        val self = this
        val needTeamUpdate = sp.getBoolean("need_team_update_280", true)
        val loggedIn = Session.isLoggedIn()
        val shouldBeUpdated = self.lastAppVersion < 280 && needTeamUpdate && loggedIn
        // A logged-in account whose login_finished pref is true or missing forces a true result
        // even when the version check fails.
        val alreadyLoggedInBefore = Session.getAccount().prefs.getBoolean("login_finished", true) && loggedIn
        val result = shouldBeUpdated || alreadyLoggedInBefore
        sp.edit().putBoolean("need_team_update_280", result).apply()
        return result
    }

    fun isLegacySdk(): Boolean {
        return this.legacySdk
    }

    fun clearLegacySdkFlag() {
        this.legacySdk = false
    }

    fun markTeamUpdateDone() {
        sp.edit().putBoolean("need_team_update_280", false).apply()
    }

    fun saveCurrentVersion() {
        sp.edit().putLong("last_app_version", currentAppVersion).apply()
    }
}
