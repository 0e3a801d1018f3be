package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.Maybe

/**
 * The newest message of the room, with its sender filled in from the local users and its read
 * count from the cached counts. An empty room gives nothing.
 */
class GetOneRecentMessage(
    var teamIndex: Long,
    val roomIndex: Long,
    private val userRepository: UserInfoRepository,
    private val readCountRepository: ChatReadCountRepository
) {
    fun execute(unit: Unit): Maybe<ChatInfo> =
        ApiClient.getInstance().getMessages(roomIndex, 1, 0, null)
            .flatMapMaybe { messages ->
                val chat = messages.lastOrNull()
                if (chat == null) {
                    Maybe.empty()
                } else {
                    val key = UserCacheKey(chat.userId, teamIndex)
                    userRepository.getLocalUsers(setOf(key))[key]?.let { chat.userInfo = it }
                    chat.text = readCountRepository.getLocalReadCounts().get(chat.messageId)
                    Maybe.just(chat)
                }
            }
}
