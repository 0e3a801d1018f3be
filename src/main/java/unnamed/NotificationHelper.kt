package unnamed

import android.app.NotificationManager
import android.content.Context

/**
 * The context and the notification manager the notification state is read from.
 */
class NotificationHelper(val context: Context) {
    val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
