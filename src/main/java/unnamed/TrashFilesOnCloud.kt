package unnamed

import com.dorvira.teamup.api.request.TrashCloudFileRequest
import com.dorvira.teamup.data.model.FileInfo
import io.reactivex.Completable

/**
 * Moves cloud files to the trash, deletes them from the trash for good, or restores them. The
 * files go in one request per team, the team each file belongs to (its groupId).
 */
class TrashFilesOnCloud(private val fileRepository: FileRepository) : CompletableUseCase<TrashFilesOnCloud.Params> {

    class Params(val files: List<FileInfo>, val action: Action) {
        enum class Action {
            MoveToTrash,
            DeleteFromTrash,
            RestoreTrash
        }
    }

    override fun execute(parameter: Params): Completable = Completable.merge(
            parameter.files.groupBy { it.groupId }.map { (teamIndex, files) ->
                val request = TrashCloudFileRequest(FileInfoUrlMapper.apply(files))
                when (parameter.action) {
                    Params.Action.MoveToTrash -> fileRepository.api.moveCloudFileToTrash(teamIndex, request)
                    Params.Action.DeleteFromTrash -> fileRepository.api.deletePermanentlyOnTrash(teamIndex, request)
                    Params.Action.RestoreTrash -> fileRepository.api.restoreTrashFiles(teamIndex, request)
                }
            })
}
