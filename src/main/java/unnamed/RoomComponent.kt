/*
 * Rows of a chat room: a read-line marker and a message still being sent, which shows its fields
 * under list-facing names, plus a date divider that holds its text.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.extra.Extras

sealed class RoomComponent {
    object ReadLine : RoomComponent()
    class SendingMessage(
        val index: Long,
        id: Long,
        val roomId: Long,
        val time: Long,
        var content: String,
        val file: FileInfo?,
        val receiverList: List<Long>?,
        val extra: Extras?,
        var unreadCount: Int,
        extraId: Long?
    ) :
        RoomComponent() {
        /** The local id of the message (its uuid in the sending database). */
        val sendingId: Long
            get() = index

        /** Sending state: 1 sending, 2 failed, 3 sent, 4 complete. */
        val type: Int
            get() = unreadCount

        val created: Long
            get() = time

        /**
         * Reads content each time, so assigning to content changes text.
         */
        val text: String
            get() = content

        /**
         * Gives receiverList under this name; it is null when no receivers were given.
         */
        val taggedFeedIndices: List<Long>?
            get() = receiverList
    }

    class DateDivider(val dateString: String) {
        val date: String
            get() = dateString
    }
}
