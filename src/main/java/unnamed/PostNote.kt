package unnamed

import com.dorvira.teamup.api.request.NoteUser
import com.dorvira.teamup.data.model.FileInfo
import io.reactivex.Single

/**
 * Sends a note: the files picked on the device are uploaded first (to the sender's stash), then
 * the note goes to the server with the ids of those and of the cloud files. Answers the new note's
 * index.
 */
class PostNote(private val noteRepository: NoteRepository) : SingleUseCase<Long, PostNote.Param> {

    /** What the note answers: a reply (or reply to all) to a note; anything else is a new note. */
    sealed class PostType {
        object Forward : PostType()
        class Reply(val noteIndex: Long) : PostType()
        class Resend(val noteIndex: Long) : PostType()
        class Post(val noteIndex: Long) : PostType()
    }

    class TargetUser(val index: Long, val name: String?)

    class UploadFile(val path: String?, val mimeType: String?)

    /** The file one progress listener follows while a note's upload runs: value is its size. */
    class Progress(val value: Long)

    /** reserve: when a scheduled note is to be sent (milliseconds), null to send it at once. */
    class Param(
        val teamIndex: Long,
        val targetUsers: List<TargetUser>,
        val hasMarkup: Boolean,
        val title: String,
        val content: String,
        val userTags: List<Long>,
        val feedTags: List<Long>,
        val cloudFiles: List<FileInfo>,
        val localFiles: List<UploadFile>,
        val reserve: Long?,
        val enableReservation: Boolean,
        val type: PostType
    )

    override fun execute(parameter: Param): Single<Long> {
        val restApi = noteRepository.restApi
        val uploads = UploadFilesOnStash(FileRepository.getInstance())
            .execute(UploadFilesOnStash.Param(parameter.teamIndex, parameter.localFiles.map {
                val listener = ProgressListener(Progress(java.io.File(it.path ?: "").length()))
                UploadFilesOnStash.UploadingFile(it.path ?: "", it.mimeType ?: "application/octet-stream",
                    UploadProgress.ProgressListener { sent, total ->
                        listener.onProgressUpdate(sent, if (total > 0) (sent * 100 / total).toInt() else 100)
                    })
            }, false))
            .toList()
            .map(FileInfoUrlMapper)
        return uploads.flatMap { uploadedIds ->
            val fileIds = parameter.cloudFiles.map { it.id } + uploadedIds
            val reply = parameter.type as? PostType.Reply
            val sendTime = if (parameter.enableReservation) parameter.reserve?.let { it / 1000L } else null
            restApi.postNote(
                android.util.Pair(reply != null, reply?.noteIndex ?: 0L),
                parameter.teamIndex,
                parameter.hasMarkup,
                parameter.targetUsers.map { NoteUser(it.index, it.name ?: "") },
                parameter.content,
                parameter.title,
                parameter.feedTags,
                parameter.userTags,
                fileIds,
                sendTime
            )
        }.map { it.noteIndex }
    }
}
