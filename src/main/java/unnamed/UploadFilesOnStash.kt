/*
 * Use case that uploads a team's files through fileRepository.uploadOnStash and emits one FileInfo
 * per file. execute feeds each UploadingFile to IndividualUploadMapper, which receives this
 * instance and the Param, and getIndividualUpload builds the Single for one file. flatMapSingle
 * merges the inner results, so FileInfo items may arrive in completion order rather than list
 * order.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import io.reactivex.Observable
import io.reactivex.Single
import unnamed.UploadProgress.ProgressListener

class UploadFilesOnStash constructor(private val fileRepository: FileRepository)
    : UseCase<FileInfo, UploadFilesOnStash.Param> {
    data class Param(val teamIndex: Long,
                     val files: List<UploadingFile>,
                     val multiThread: Boolean)

    data class UploadingFile(val filePath: String,
                             val mimeType: String,
                             val progressListener: ProgressListener?)

    /** Uploads every file; with multiThread the uploads run side by side (see IndividualUploadMapper). */
    override fun execute(parameter: Param): Observable<FileInfo> =
        Observable.fromIterable(parameter.files).flatMapSingle(IndividualUploadMapper(this, parameter))

    fun getIndividualUpload(teamIndex: Long, file: UploadingFile): Single<FileInfo> {
        val progressListener = file.progressListener

        /**
         * The overload that takes a listener is used only when progressListener is set; otherwise
         * the plain overload runs.
         */
        return if (progressListener != null) {
            fileRepository.uploadOnStash(teamIndex, file.filePath, file.mimeType, progressListener)
        } else {
            fileRepository.uploadOnStash(teamIndex, file.filePath, file.mimeType)
        }
    }
}
