/*
 * Caches the show-user-message flag, read once from preferences with default true; setting it
 * writes the value through the editor with apply, then updates the cache.
 */
package unnamed

object UserMessagePrefs {
    private val preferences = AppPreferences.getInstance()

    var showUserMessage = preferences.prefs.getBoolean(PREF_SHOW_USER_MESSAGE, true)
        set(show) {
            preferences.editor.putBoolean(PREF_SHOW_USER_MESSAGE, show).apply()

            field = show
        }

    private const val PREF_SHOW_USER_MESSAGE = "show_user_message"
}
