package unnamed

import com.dorvira.teamup.data.model.UserInfo

/**
 * A row of the inbox: the note, its sender's profile, when it was written (created), how many
 * files it has and when the user read it (myReadTime, -1 when unread).
 */
data class NoteInbox(
    override val teamIndex: Long,
    override val noteIndex: Long,
    val title: String,
    val created: Long,
    val fileCount: Int,
    val myReadTime: Long,
    val sentUser: UserInfo
) : Note {
    /** The row shows the sender. */
    override val userIndex: Long get() = sentUser.index
}
