package unnamed

import com.dorvira.teamup.data.model.FileInfo

/**
 * A note as the server sends it, before the users are filled in: the note's index (feedIndex),
 * its team (authorIndex), the sender (userIndex), its receivers with their read times, and the
 * content.
 */
data class NoteDetailSimple(
    val feedIndex: Long,
    val authorIndex: Long,
    val userIndex: Long,
    val receivedUsers: List<NoteReceiver>,
    val type: ContentType,
    val title: String,
    val content: String,
    val timestamp: Long,
    val taggedUserIndices: List<Long>,
    val taggedFeedIndices: List<Long>,
    val modifiedAt: Long,
    val status: NotePriority,
    val attachments: List<FileInfo>
)
