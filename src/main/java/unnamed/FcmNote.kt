/*
 * Parses a push payload map into a note event that decides whether it should be shown, compares
 * equal to matching event records, and builds a visible or hidden notification. fromRawData is the
 * entry point, and the secondary constructor fills every field from string keys.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.dorvira.teamup.data.model.EventInfo
import com.dorvira.teamup.data.model.NoteEvent

data class FcmNote(
        val type: String,
        val unreadNoteCount: Int,
        val noteIndex: Long,
        val userName: String,
        val teamName: String,
        val content: String,
        val profileUri: String,
        val alert: Boolean,
        val time: Long
) : Event2 {
    companion object {
        /**
         * Returns null unless the payload type contains "note".
         */
        fun fromRawData(fcmRawData: Map<String, String>) = fcmRawData["type"]
                ?.takeIf { it.contains("note") }?.let { FcmNote(fcmRawData) }
    }

    /**
     * Missing or unparsable values fall back to empty strings or zero; alert is true when hide is
     * absent or 0, so hide "1" gives false.
     */
    @Suppress("ComplexMethod")
    constructor(fcmRawData: Map<String, String>) : this(
            fcmRawData["type"] ?: "",
            fcmRawData["noteinform"]?.toIntOrNull() ?: 0,
            fcmRawData["note"]?.toLongOrNull() ?: 0L,
            fcmRawData["username"] ?: "",
            fcmRawData["teamname"] ?: "",
            fcmRawData["content"] ?: fcmRawData["noti.content"] ?: "",
            fcmRawData["userimage"] ?: "",
            fcmRawData["hide"]?.toIntOrNull() ?: 0 == 0,
            fcmRawData["time"]?.toLongOrNull() ?: 0L
    )

    override fun type(): String = "note.note"

    /**
     * A note with alert false is shown only when the showAllNotification preference is on.
     */
    override fun shouldShow(myIndex: Long): Boolean {
        return  alert || EstSharedPreference.getInstance().showAllNotification
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        return try {
            // Only the event type and note index are compared, since toEventInfo leaves team, user
            // and type at zero.
            if (other is EventInfo) {
                return other.eventType == type() && other.noteEvent.note == noteIndex
            }
            if (other !is FcmNote) return super.equals(other)

            // Matches only when both notes' raw type equals "note.note" exactly, not merely
            // contains "note".
            return type == type() && other.type == type() && other.noteIndex == noteIndex
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Uses noteIndex alone, which both equals branches also compare.
     */
    override fun hashCode(): Int = noteIndex.hashCode()

    override fun toEventInfo(): EventInfo? {
        val eventInfo = EventInfo()
        eventInfo.eventType = type()
        val noteEvent = NoteEvent()
        noteEvent.note = noteIndex
        noteEvent.team = 0
        noteEvent.user = 0
        noteEvent.type = 0
        eventInfo.noteEvent = noteEvent
        return eventInfo
    }

    fun makeNotification(context: Context, contentVisible: Boolean, profile: Bitmap): BaseNotification {
        return if (contentVisible) {
            // The stored time is scaled by 1000 here, so a time of 5 is passed as 5000.
            NoteNotification.create(teamName, userName, profile, content, time * 1000L, unreadNoteCount, noteIndex, alert)
        } else {
            NoteNotification.createHidden(profile, time * 1000L, unreadNoteCount, noteIndex, alert)
        }
    }
}
