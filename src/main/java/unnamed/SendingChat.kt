/*
 * Room table row for a chat message with its indexes, attachments and send state.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.extra.Extras

@Entity
data class SendingChat(
    @PrimaryKey(autoGenerate = true) val uuid: Long = 0,
    val serverIndex: Long = 0,
    val teamIndex: Long,
    val roomIndex: Long,
    val content: String,
    val created: Long,
    val file: FileInfo?,
    val extras: Extras?,
    val tagFeeds: List<Long>,
    val state: SendState
)
