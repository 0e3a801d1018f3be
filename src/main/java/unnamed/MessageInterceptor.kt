package unnamed

import com.dorvira.teamup.data.model.ChatInfo

/**
 * Sees every item the chat mapper maps. The newest server message it has seen is kept, so the
 * mapper's caller can tell where the list ends.
 */
class MessageInterceptor {
    var lastMessageIndex: Long = 0L
        private set

    fun createMessage(message: Any) {
        if (message is ChatInfo && message.messageId > lastMessageIndex) {
            lastMessageIndex = message.messageId
        }
    }
}
