package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.functions.Function

class ChatInfoMapper  <T, R> (
        val repository: ChatPresenter

)  : Function<ChatInfo, Any> {
    /**
     * Wraps each ChatInfo, together with this mapper, in a ChatRoomCallable and returns the result
     * of wi2.a.
     */
    override fun apply(chatInfo: ChatInfo) : Any {
        return wi2.a(ChatRoomCallable(this, chatInfo))
    }
}
