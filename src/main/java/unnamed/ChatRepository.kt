package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import com.dorvira.teamup.data.model.RoomInfo
import com.dorvira.teamup.ui.chat.Chats
import io.reactivex.Observable
import io.reactivex.Single
import java.util.SortedMap
import java.util.concurrent.ConcurrentSkipListMap

class ChatRepository(private val userRepository: UserInfoRepository, var roomInfo: RoomInfo, val database: EstDatabase, val restApi: ApiClient, val myIndex: Long, val mapper: ChatMapper) {

    /**
     * Read once at construction; replacing roomInfo later does not change it, while teamIndex is
     * re-read from roomInfo on every access.
     */
    val roomIndex = roomInfo.roomId

    private val teamIndex: Long
        get() = roomInfo.teamId

    /**
     * Kept sorted by message id and safe for concurrent reads and writes.
     */
    val cachedRemoteMessages : SortedMap<Long, ChatInfo> = ConcurrentSkipListMap()


    fun sendMessage(sendingMessage: RoomComponent.SendingMessage) : Single<Long> {
        val sendingChat = sendingMessage
        // Type 1 for a plain text message, 2 when a file is attached.
        val type = if (sendingChat.file == null) 1 else 2
        return this.restApi.postMessage(sendingChat.roomId, type, sendingChat.content, sendingChat.receiverList, sendingChat.extra)
    }

    fun retrieveChat(chatIndex: Long) : Unit {
        val chat = this.cachedRemoteMessages[chatIndex]
        // Only cached messages are updated; an unknown chatIndex changes nothing, not even the
        // database.
        if(chat != null) {
            // 9 for own messages, 5 for messages of other users
            chat.type = if (chat.userId == myIndex) 9 else 5
            this.database.updateChatType(teamIndex, roomIndex, chatIndex, chat.type)
        }
    }

    fun getMessages(count: Int, way: Int, start: Long?, clearCache: Boolean) : Single<List<ChatInfo>> {

        val remoteCall: Single<List<ChatInfo>>
        // A null start takes the first page; otherwise the given message id is passed as the
        // start.
        if(start == null) {
            remoteCall = restApi.getMessages(roomIndex, count, way, null)
        } else {
            remoteCall = restApi.edgeApi.getMessages(roomIndex, count, way, start, null).map(Chats::getMessages)
        }

        return remoteCall
                .flatMap { remoteMessages ->
                    val usersToLocalFind = remoteMessages
                            .flatMap { chat ->
                                val userIdSet = (chat.userIds ?: emptyList<Long>()) + chat.userId
                                userIdSet.map { userId -> UserCacheKey(userId, teamIndex) }
                            }
                            .toHashSet()

                    val usersMap = this.userRepository.getLocalUsers(usersToLocalFind)
                    Observable.fromIterable(remoteMessages).doOnNext(ChatInfoEnricher(this, usersMap))
                            .toList()
                }
                // store the messages in the local DB and in the memory cache
                .doOnSuccess {
                    // Saved before the cache is cleared, so the database still gets this page when
                    // clearCache is set.
                    this.database.saveChats(teamIndex, roomIndex, it)
                    if(clearCache) {
                        this.cachedRemoteMessages.clear()
                        this.mapper.cache.clear()
                    }
                    // Keyed by messageId; a message that is already cached is overwritten.
                    this.cachedRemoteMessages += it.map { Pair(it.messageId, it) }
                }
    }
}
