package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.functions.Function
import io.reactivex.Maybe

class ChatInfoMapper  <T, R> (
        val repository: ChatPresenter

)  : Function<ChatInfo, Maybe<ChatItem>> {
    /**
     * Wraps each ChatInfo, together with this mapper, in a ChatRoomCallable and returns the result
     * of Maybe.fromCallable.
     */
    override fun apply(chatInfo: ChatInfo) : Maybe<ChatItem> {
        return Maybe.fromCallable<ChatItem>(ChatRoomCallable(this, chatInfo))
    }
}
