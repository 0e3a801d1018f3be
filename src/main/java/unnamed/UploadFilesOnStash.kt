package unnamed

import com.dorvira.teamup.data.model.FileInfo
import unnamed.UploadProgress.ProgressListener

class UploadFilesOnStash constructor(private val fileRepository: FileRepository)
    : UseCase<FileInfo, UploadFilesOnStash.Param> {
    data class Param(val teamIndex: Long,
                     val files: List<UploadingFile>,
                     val multiThread: Boolean)

    /**
     * When progressListener is null, the upload runs without progress reporting.
     */
    data class UploadingFile(val filePath: String,
                             val mimeType: String,
                             val progressListener: ProgressListener?)

    /**
     * Builds one upload per file; the listener overload is used only when a listener is present.
     */
    private fun getIndividualUpload(teamIndex: Long, file: UploadingFile): Single<FileInfo> {
        val progressListener = file.progressListener

        return if (progressListener != null) {
            fileRepository.uploadOnStash(teamIndex, file.filePath, file.mimeType, progressListener)
        } else {
            fileRepository.uploadOnStash(teamIndex, file.filePath, file.mimeType)
        }
    }
}
