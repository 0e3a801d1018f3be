/*
 * Stores a pending file message, then checks that the team may upload a file of that size, and
 * emits the stored message only after the check completes.
 */
package unnamed

import io.reactivex.Single

class CreateUploadFile(
        private val fileRepository: FileRepository,
        private val sendingRepository: SendingRepository) : SingleUseCase<RoomComponent.SendingMessage, CreateUploadFile.Param> {
    data class Param(val teamIndex: Long,
                     val filePath : String,
                     val fileName : String,
                     val mimeType : String,
                     val fileType : String,
                     val fileSize : Long)

    override fun execute(parameter: Param): Single<RoomComponent.SendingMessage> {
        /**
         * Set once the message is stored, so the error handler can tell whether there is a row to
         * mark as failed.
         */
        var sendingMessageId: Long? = null
        return sendingRepository.createFileMessage(parameter.filePath, parameter.fileName, parameter.mimeType, parameter.fileSize, parameter.fileType, true)
                .doOnSuccess { sendingMessageId = it.sendingId }
                .flatMap {
                    fileRepository.validateUpload(parameter.teamIndex, parameter.fileSize)
                            .andThen(Single.just(it))
                }
                .doOnError {
                    // Stays null when createFileMessage itself fails, so nothing is updated in
                    // that case.
                    val targetId = sendingMessageId
                    if (targetId != null) {
                        sendingRepository.roomDatabase.updateSendingToFail(targetId)
                    }
                }
    }
}
