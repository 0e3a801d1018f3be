/*
 * RxJava mapping step that turns each file being uploaded into the single upload request that
 * UploadFilesOnStash builds for the configured team.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class IndividualUploadMapper internal constructor(private val uploader: UploadFilesOnStash, private val params: UploadFilesOnStash.Param) :
        Function<UploadFilesOnStash.UploadingFile, SingleSource<FileInfo>> {
    override fun apply(file: UploadFilesOnStash.UploadingFile): SingleSource<FileInfo> {
        // When multiThread is set, each upload subscribes on the io scheduler, so merged uploads
        // can run in parallel. Otherwise the upload runs on whatever thread subscribes.
        return if (params.multiThread) {
            uploader.getIndividualUpload(params.teamIndex, file).subscribeOn(Schedulers.io())
        } else {
            uploader.getIndividualUpload(params.teamIndex, file)
        }
    }
}
