package unnamed

import android.content.Context
import com.dorvira.teamup.hshi.R

/**
 * Runs before the API clients are built: the token store and the auth host for AuthTokenHandler,
 * and the app's name and version in front of the User-Agent.
 */
object NetworkInitializer {
    fun initialize(context: Context) {
        AuthTokenHandler.authHandler.tokens = TokenStorage.INSTANCE
        if (AuthConfig.hostName.isEmpty()) AuthConfig.hostName = context.getString(R.string.auth_host_name)
        val version = try { context.packageManager.getPackageInfo(context.packageName, 0).versionName } catch (e: Exception) { null }
        if (!AuthInfo.instance.userAgent.startsWith(context.packageName)) {
            AuthInfo.instance.userAgent = "${context.packageName}/${version ?: "0"} ${AuthInfo.instance.userAgent}"
        }
    }
}
