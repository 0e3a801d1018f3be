/*
 * Wraps one ChatInfo-to-ChatItem mapping so it can run as a Callable task.
 */
package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import java.util.concurrent.Callable

class ChatRoomCallable(
    private val chatInfoMapper: ChatInfoMapper<*, *>,
    private val chatInfo: ChatInfo
) : Callable<ChatItem?> {
    override fun call(): ChatItem? {
        // Yields null, not an exception, when the mapper's result is no ChatItem.
        return chatInfoMapper.repository.mapper.map(chatInfo) as? ChatItem
    }
}
