/*
 * Describes a request to open a file. Every case carries a context, a file and a team index.
 * Subclasses add ids: team and media files add none, notes add a note id, chats add a chat id and
 * index, feeds add a feed id and index, and feed replies add a feed id, reply id and reply index.
 */
package unnamed

import android.content.Context
import com.dorvira.teamup.data.model.FileInfo

/**
 * Because the class is sealed, a when expression over OpenFile can cover all six subclasses
 * without an else branch.
 */
sealed class OpenFile(val context: Context, val fileInfo: FileInfo, val teamIndex: Long) {
    class OpenTeamFile(
        context: Context,
        fileInfo: FileInfo,
        teamIndex: Long
    ) : OpenFile(context, fileInfo, teamIndex)

    class OpenMediaFile(
        context: Context,
        fileInfo: FileInfo,
        teamIndex: Long
    ) : OpenFile(context, fileInfo, teamIndex)

    class OpenNoteFile(
        context: Context,
        fileInfo: FileInfo,
        teamIndex: Long,
        val noteId: Long
    ) : OpenFile(context, fileInfo, teamIndex)

    class OpenChatFile(
        context: Context,
        fileInfo: FileInfo,
        teamIndex: Long,
        val chatId: Long,
        val chatIndex: Long
    ) : OpenFile(context, fileInfo, teamIndex)

    class OpenFeedFile(
        context: Context,
        fileInfo: FileInfo,
        teamIndex: Long,
        val feedId: Long,
        val feedIndex: Long
    ) : OpenFile(context, fileInfo, teamIndex)

    class OpenFeedReplyFile(
        context: Context,
        fileInfo: FileInfo,
        teamIndex: Long,
        val feedId: Long,
        val replyId: Long,
        val replyIndex: Long
    ) : OpenFile(context, fileInfo, teamIndex)
}
