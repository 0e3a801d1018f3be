/*
 * Lists the notification channels, each with a label, a title string resource and a
 * NotificationManager importance: FEED and NOTE are high, CHAT is default and OTHERS is low.
 */
package unnamed

import android.app.NotificationManager
import com.dorvira.teamup.hshi.R

enum class NotificationChannelType(val label: String, val titleResId: Int, val importance: Int) {
    CHAT("Chat", R.string.notification_channel_chat, NotificationManager.IMPORTANCE_DEFAULT),
    FEED("Feed", R.string.notification_channel_feed, NotificationManager.IMPORTANCE_HIGH),
    NOTE("Note", R.string.nav_note, NotificationManager.IMPORTANCE_HIGH),
    OTHERS("Others", R.string.notification_channel_others, NotificationManager.IMPORTANCE_LOW)
}
