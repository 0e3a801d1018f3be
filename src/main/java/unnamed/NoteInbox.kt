package unnamed

import com.dorvira.teamup.data.model.UserInfo

/**
 * The parent's sender index comes from sentUser.index, so it always matches sentUser.
 */
data class NoteInbox(
    override val teamIndex: Long,
    override val noteIndex: Long,
    override val title: String,
    override val created: Long,
    override val fileCount: Int,
    override val myReadTime: Long,
    val sentUser: UserInfo
) : TitledRecord(
    teamIndex, noteIndex, title, created, fileCount, sentUser.index, myReadTime
)
