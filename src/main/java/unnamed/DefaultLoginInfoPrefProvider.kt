package unnamed

import com.dorvira.teamup.repository.LoginRepository

/**
 * The login info in the app's "setting" preferences (the id stored encrypted).
 */
object DefaultLoginInfoPrefProvider : LoginRepository, LoginRepository.LoginInfoPref {
    override val prefs: LoginRepository.LoginInfoPref get() = this

    override fun getUserId(): String = AppPreferences.getInstance().id

    override fun saveUserId(userId: String) = AppPreferences.getInstance().setEncryptedId(userId)

    override fun setAutoLoginEnabled(enabled: Boolean) = AppPreferences.getInstance().setAutoLoginEnabled(enabled)
}
