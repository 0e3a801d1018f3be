package unnamed

import android.content.Context
import com.dorvira.teamup.hshi.R

/**
 * Sets up, at application start, what the first screens need before any use: the login client
 * against the auth host and the start-up update bookkeeping.
 */
object AppInitializer {
    fun init(context: Context) {
        LoginApi.initialize(context.getString(R.string.auth_host_name))
        UpdateManager.init(context)
    }
}
