/*
 * Converts note data in three Rx mapping steps. An API entry becomes a NoteDetailSimple, with
 * times converted and absent fields given defaults. A NoteDetail's content is converted unless its
 * type is NORMAL, and a NoteDetail's receivers are paired with fetched user profiles.
 */
package unnamed

import io.reactivex.functions.Function
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.domain.note.GetNoteDetail
import com.dorvira.teamup.api.retrofit.response.note.NoteDetailEntry
import com.dorvira.teamup.data.model.FileInfo

object NoteContentMapper : Function<NoteDetail, NoteDetail> {
    /**
     * Any content type other than NORMAL gets a copy with its content converted.
     */
    override fun apply(f: NoteDetail): NoteDetail = when(f.contentType){
        ContentType.NORMAL -> f
        else -> f.copy(content = JsonUtils.convertContent(f.content))
    }
}

/**
 * Holds one note and its receivers; apply pairs them with whichever user list is emitted.
 */
class NoteDetailUsersMapper(private val outer: GetNoteDetail, private val receivers: List<NoteReceiver>, private val noteDetail: NoteDetail) : Function<List<UserInfo>, NoteDetail> {

    /**
     * Returns a copy with the receivers paired with their profiles; other fields stay as given.
     */
    override fun apply(it: List<UserInfo>) = noteDetail.copy(receivedUsers = outer.mapReceivingUsers(receivers, it))
}

class NoteDetailMapper(
    private val converter: NoteRepository,
    private val roomId: Long
): Function<NoteDetailEntry, NoteDetailSimple> {
    override fun apply(entry: NoteDetailEntry): NoteDetailSimple {
        val index = entry.teamIndex
        val writer = entry.sentUserIndex
        val receiveList = ArrayList<NoteReceiver>()
        entry.receiveUsers.forEach {
            // A receiver with no read time gets -1 in place of a time.
            receiveList.add(NoteReceiver(it.userIndex, it.readTime?.run { converter.convertTime(this) } ?: -1L))
        }
        // A markupType of 1 maps to NORMAL, and any other value, such as 0 or 2, maps to MARKUP.
        val contentType = if(entry.markupType == 1) ContentMode.NORMAL else ContentMode.MARKUP
        val title = entry.title ?: ""
        val content = entry.content
        val createdAt = converter.convertTime(entry.createdTime)
        // An absent tag list becomes an empty list instead of being parsed.
        val friends = entry.tagUsers?.run(converter::parseList) ?: emptyList()
        val feeds = entry.tagFeeds?.run(converter::parseList) ?: emptyList()
        // An absent send time is stored as -1, the same value used for unread receivers.
        val modifiedAt = entry.sendTime?.run(converter::convertTime) ?: -1L
        // An absent status is read as 0, and a present one is narrowed from Long to Int.
        val status = FeedStatus.fromValue(entry.status?.run(Long::toInt) ?: 0)
        val files = entry.attachedFiles?.run {
            ArrayList<FileInfo>().apply {
                // Each file is converted with the note's index and belongs to the note's team.
                this@run.forEach { add(converter.toFeedFile(it, roomId).apply { groupId = index }) }
            }
        } ?: emptyList()
        return NoteDetailSimple(
            roomId,
            index,
            writer,
            receiveList,
            contentType,
            title,
            content,
            createdAt,
            friends,
            feeds,
            modifiedAt,
            status,
            files
        )
    }
}
