package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.dorvira.teamup.fcm.PendingIntentReceiver
import com.dorvira.teamup.hshi.R

/**
 * A notification of the shade (chat, feed or note). build() makes the platform notification; a tap
 * goes to PendingIntentReceiver with the extras fillDataOnIntent puts on the intent (its type
 * "Message", "Feed" or "Note" picks the screen). Notifications of one kind share one id, so a new
 * one replaces the last.
 */
abstract class BaseNotification {

    abstract fun notificationId(): Int

    abstract fun channelId(): String

    /** The count shown with the notification (the unread count); 0 shows none. */
    open fun number(): Int = 0

    /** The large icon: the sender's picture or the launcher icon. */
    open fun profileImage(): Bitmap? = null

    /** Whether the notification should ring, vibrate and pop up. */
    abstract fun alert(): Boolean

    /** The time shown, in milliseconds. */
    abstract fun time(): Long

    open fun priority(): Int = 0

    abstract fun fillDataOnIntent(intent: Intent)

    abstract fun title(context: Context): String

    abstract fun content(context: Context): String

    fun build(context: Context): Notification {
        val intent = Intent(context, PendingIntentReceiver::class.java)
        fillDataOnIntent(intent)
        val contentIntent = PendingIntent.getBroadcast(context, notificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val content = content(context)
        val builder = NotificationCompat.Builder(context, channelId())
                .setSmallIcon(R.drawable.ic_noti)
                .setLargeIcon(profileImage())
                .setContentTitle(title(context))
                .setContentText(content)
                .setStyle(NotificationCompat.BigTextStyle().bigText(content))
                .setWhen(time())
                .setShowWhen(true)
                .setNumber(number())
                .setPriority(priority())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
        if (alert()) builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        else builder.setOnlyAlertOnce(true)
        return builder.build()
    }
}
