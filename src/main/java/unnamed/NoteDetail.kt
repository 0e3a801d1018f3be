/*
 * Holds one note's details: sender, receivers, content type, title, body, tagged users and feeds,
 * reserve time, status and files. index is a getter that returns noteIndex, so code that asks for
 * index reads the note without a copy.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.UserInfo

data class NoteDetail(
        val noteIndex: Long,
        val teamIndex: Long,
        val sentUser: UserInfo,
        val receivedUsers: List<NoteReceiveUser>,
        val contentType: ContentType,
        val title: String,
        val content: String,
        val created: Long,
        val taggedUsers: List<Long>,
        val taggedFeeds: List<Long>,
        val reserveTime: Long,
        val status: NotePriority,
        val files: List<FileInfo>
) {
    /** The receivers, as the loaders that list the note's people name them. */
    val members: List<NoteReceiveUser> get() = receivedUsers
    val index: Long get() = noteIndex
}
