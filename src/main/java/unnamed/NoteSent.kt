package unnamed

import com.dorvira.teamup.data.model.UserInfo

/**
 * A row of the sent list: the note with its sender's profile and its receivers' profiles.
 * createdTime is when it was written, fileCount how many files it carries, reservedTime when a
 * scheduled note is sent (-1 when none).
 */
data class NoteSent(
    override val teamIndex: Long,
    override val noteIndex: Long,
    val title: String,
    private val createdTime: Long,
    private val fileCount: Int,
    val reservedTime: Long,
    val status: NotePriority,
    val sentUser: UserInfo,
    val receivedUsers: List<NoteReceiveUser>
) : Note {
    /** The row shows the sender. */
    override val userIndex: Long get() = sentUser.index

    /** The paging key of the row: the note's index. */
    val receiverId: Long get() = noteIndex

    /** The team the profiles of the row belong to. */
    val senderId: Long get() = teamIndex

    fun getOwnerId(): Long = createdTime

    fun getCount(): Int = fileCount
}
