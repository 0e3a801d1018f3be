/*
 * Uploads a file for a team and marks its pending send record as failed if the upload errors.
 * Paths under the Android asset prefix first pass uploadAssetCheck with the file size, then look
 * up the team to learn whether it is premium and upload the asset with that flag. Any other path
 * goes to uploadOnStash with the optional progress listener.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.Single
import io.reactivex.functions.Consumer

class UploadFileOnStash(
        private val fileRepository: FileRepository,
        private val sendingRepository: SendingRepository
) : SingleUseCase<FileInfo, UploadFileOnStash.Param> {

    override fun execute(parameter: Param): Single<FileInfo> {
        // file in asset
        if (parameter.filePath.startsWith("file:///android_asset/")) {
            return fileRepository.uploadAssetCheck(
                    teamIndex = parameter.teamIndex,
                    fileSize = parameter.fileSize
            ).andThen(
                    Single.just(parameter.teamIndex)
            ).map(
                    fileRepository.teamRepository::getTeam
            ).map(TeamInfo::isPremium).flatMap { isPremium ->
                fileRepository.uploadAsset(
                         teamIndex = parameter.teamIndex,
                        filePath = parameter.filePath,
                        filename = parameter.fileName,
                        mimeType = parameter.mimeType,
                        isPremium = isPremium
                )
            }.doOnError(Consumer {
                // doOnError only records the failure for sendingId; the error still reaches the
                // subscriber.
                sendingRepository.roomDatabase.updateSendingToFail(parameter.sendingId)
            })
        }
        // fileSize and fileName are not used on this path, and only this path reports progress.
        return fileRepository.uploadOnStash(
                teamIndex = parameter.teamIndex,
                mimeType = parameter.mimeType,
                path = parameter.filePath,
                progressListener = parameter.progressListener
        ).doOnError(Consumer {
            sendingRepository.roomDatabase.updateSendingToFail(parameter.sendingId)
        })
    }

    data class Param(
            val teamIndex: Long,
            val sendingId: Long,
            val fileSize: Long,
            val filePath: String,
            val fileName: String,
            val mimeType: String,
            val progressListener: UploadProgress.ProgressListener?
    )
}
