package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.extra.Extras

/**
 * Fields are read-only, so changing state means copy(), which keeps uuid and the other fields
 * unchanged.
 */
data class SendingChat(
    val uuid: Long,
    val serverIndex: Long,
    val teamIndex: Long,
    val roomIndex: Long,
    val content: String,
    val created: Long,
    val file: FileInfo?,
    val extras: Extras?,
    val tagFeeds: List<Long>,
    val state: SendingState
)
