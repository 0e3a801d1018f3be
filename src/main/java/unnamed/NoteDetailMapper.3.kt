package unnamed

import com.dorvira.teamup.api.retrofit.response.note.NoteDetailEntry
import com.dorvira.teamup.data.model.FileInfo
import io.reactivex.functions.Function

class NoteDetailMapper(
    private val converter: NoteRepository,
    private val roomId: Long
): Function<NoteDetailEntry, NoteDetailSimple> {
    override fun apply(entry: NoteDetailEntry): NoteDetailSimple {
        val index = entry.teamIndex
        val writer = entry.sentUserIndex
        val receiveList = ArrayList<NoteReceiver>()
        entry.receiveUsers.forEach {
            // A null readTime becomes -1L instead of a converted time.
            receiveList.add(NoteReceiver(it.userIndex, it.readTime?.run { converter.convertTime(this) } ?: -1L))
        }
        // Only contentType 1 is NORMAL; every other value, unknown ones included, falls back to
        // MARKUP.
        val contentType = if(entry.markupType == 1) ContentMode.NORMAL else ContentMode.MARKUP
        val title = entry.title ?: ""
        val content = entry.content
        val createdAt = converter.convertTime(entry.createdTime)
        // Missing optional fields get defaults: empty lists, -1L modifiedAt, status 0.
        val friends = entry.tagUsers?.run(converter::parseList) ?: emptyList()
        val feeds = entry.tagFeeds?.run(converter::parseList) ?: emptyList()
        val modifiedAt = entry.sendTime?.run(converter::convertTime) ?: -1L
        // status is narrowed from Long with toInt, so values outside Int range wrap.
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
