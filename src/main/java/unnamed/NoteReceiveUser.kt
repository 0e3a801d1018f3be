package unnamed

import com.dorvira.teamup.data.model.UserInfo

/**
 * A receiver of a note with the user's profile, and when the user read it (-1 when unread).
 */
data class NoteReceiveUser(val user: UserInfo, val readAt: Long) {
    val id: Long get() = user.index
    val index: Long get() = user.index
    val isRead: Boolean get() = readAt > 0
}
