/*
 * Describes a note push notification and supplies its title, text, channel, time and intent
 * extras. The companion builds two forms: a hidden one that blanks team, user and content and
 * shows generic text, and a normal one carrying them. The alert flag is only a request: alert()
 * also needs the screen on or the always-show-popup preference, and channelId follows that result.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.hshi.R

class NoteNotification(
    val secreted: Boolean,
    val teamName: String?,
    val userName: String,
    val profile: Bitmap?,
    val content: String,
    val count: Int,
    val timeMilli: Long,
    val noteIndex: Long,
    val alert: Boolean
) : BaseNotification() {

    companion object {
        fun createHidden(profile: Bitmap?, timeMilli: Long, count: Int, noteIndex: Long, alert: Boolean) =
            NoteNotification(true, "", "", profile, "", count, timeMilli, noteIndex, alert)
        fun create(teamName: String?, userName: String, profile: Bitmap?, content: String, timeMilli: Long, count: Int, noteIndex: Long, alert: Boolean) =
            NoteNotification(false, teamName, userName, profile, content, count, timeMilli, noteIndex, alert)
    }

    /**
     * Every note notification uses this same id.
     */
    override fun notificationId(): Int = 300

    override fun channelId(): String =
        if (alert()) NotificationChannelType.NOTE.label else NotificationChannelType.OTHERS.label

    override fun number(): Int = count

    override fun profileImage(): Bitmap? = profile

    /**
     * Example: alert true with the screen off and showPopupAlways false returns false, so
     * channelId picks the OTHERS channel.
     */
    override fun alert(): Boolean {
        if (alert) {
            return TeamUPApplication.isScreenOn2() || EstSharedPreference.getInstance().showPopupAlways
        }
        return false
    }

    /**
     * A zero timeMilli is treated as no time given, so the current clock is used.
     */
    override fun time(): Long =
            if (timeMilli != 0L) timeMilli else System.currentTimeMillis()

    override fun priority(): Int = if (Build.VERSION.SDK_INT >= 21) 1 else 0

    /**
     * The receiver reads the type "Note" and the NoteIndex extra to know which note to open.
     */
    override fun fillDataOnIntent(intent: Intent) {
        intent.type = "Note"
        intent.putExtra("NoteIndex", noteIndex)
    }

    /**
     * Hidden notes show only the app name; normal ones format team and user name, with a null team
     * name shown as empty.
     */
    override fun title(context: Context): String = if (secreted) context.getString(R.string.app_name) else context.getString(R.string.push_message_title_format, teamName?:"", userName)

    override fun content(context: Context): String = if (secreted) context.getString(R.string.push_note_hide_format) else {
        // Example: content "hi" becomes the note label in brackets followed by " hi".
        context.getString(R.string.note).let { "[$it] $content" }
    }
}
