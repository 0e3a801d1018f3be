package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationUtils {
    /** Whether the user lets the app post notifications at all (the app-wide switch). */
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean =
            NotificationManagerCompat.from(context).areNotificationsEnabled()
}
