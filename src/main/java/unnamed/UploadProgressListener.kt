package unnamed

import com.dorvira.teamup.ui.chat.ChatActivity

/**
 * Records the upload progress of a sending file message, in percent, where the chat list reads it.
 */
class UploadProgressListener(private val sendingMessage: RoomComponent.SendingMessage) : UploadProgress.ProgressListener {
    override fun onProgress(uploaded: Long, total: Long) {
        val percent = if (total > 0) (uploaded * 100 / total).toInt() else 0
        ChatActivity.progressValueMap[sendingMessage.index] = percent
    }
}
