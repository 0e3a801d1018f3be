package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.functions.Consumer

/** The message summary comes without its ids: stamps the requested room and message on it. */
class MessageSummaryMapper(private val roomId: Long, private val msgId: Long) : Consumer<ChatInfo> {
    override fun accept(chat: ChatInfo) {
        chat.roomId = roomId
        chat.messageId = msgId
    }
}
