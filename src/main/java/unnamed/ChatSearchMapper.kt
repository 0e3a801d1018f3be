package unnamed

import com.dorvira.teamup.api.retrofit.response.HistorySearchChatResult
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.ThumbnailInfo
import io.reactivex.functions.Function

/**
 * Turns the chat file search answer into the files, each with the room and message it was sent
 * in. The room name is left null here; it is looked up afterwards.
 */
class ChatSearchMapper(private val teamIndex: Long) : Function<HistorySearchChatResult, List<Pair<FileInfo, CategoryChat>>> {

    override fun apply(result: HistorySearchChatResult): List<Pair<FileInfo, CategoryChat>> = result.files.map {
        val fileInfo = FileInfo().apply {
            id = it.fileId
            type = it.fileType
            name = it.fileName
            created = it.fileCreatedTime
            size = it.fileSize
            // The sender owns the file when the answer names no owner.
            owner = it.fileOwnerIndex ?: it.userIndex
            room = it.roomIndex
            msg = it.msgIndex
            thumbnail = it.thumbnail?.let { thumb ->
                ThumbnailInfo().apply {
                    host = thumb.host
                    path = thumb.path
                    width = thumb.width
                    height = thumb.height
                }
            }
            // The team the file belongs to, as the other search mappers keep it.
            groupId = teamIndex
        }
        fileInfo to CategoryChat(it.roomIndex, it.msgIndex, null)
    }
}
