/*
 * Adds full sender and recipient users to a note search hit and hands the parent only their
 * indexes.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo

data class NoteSearched(
    override val teamIndex: Long,
    override val noteIndex: Long,
    override val title: String,
    override val created: Long,
    override val status: FeedStatus,
    val sentUser: UserInfo,
    val receivedUsers: List<UserInfo>
): NoteSearchSimple(teamIndex, noteIndex, sentUser.index, title, created, receivedUsers.map(UserInfo::index), status)
