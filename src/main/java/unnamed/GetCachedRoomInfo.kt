/*
 * Builds the room info and the cached message list needed to open a chat. The room is read from
 * the database, and the deleted-chat count is refreshed if possible. The name, extra data and
 * message caches are then filled before the pair is emitted.
 */
package unnamed

import com.dorvira.teamup.data.model.Count
import com.dorvira.teamup.data.model.RoomInfo
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class GetCachedRoomInfo(
    private val chatRepository: ChatRepository,
    private val getAllCachedMessages: GetAllCachedMessages,
    private val readCountRepository: ChatReadCountRepository,
    val database: EstDatabase,
    private val restApi: ApiClient
) : SingleUseCase<Pair<RoomInfo, List<Any>>, GetCachedRoomInfo.Params> {

    override fun execute(parameter: GetCachedRoomInfo.Params): Single<Pair<RoomInfo, List<Any>>> {
        // The database read runs only on subscription, on whichever scheduler the caller picks.
        return Single.fromCallable { database.getRoomInfo(parameter.teamIndex) }
                .flatMap { roomInfo ->
                    val timeout = 200L
                    // The count is written only on success. A failure or a reply slower than 200
                    // ms is swallowed, so the room still flows on.
                    restApi.edgeApi.getDeletedChatCount(roomInfo.roomId)
                            .map(Count::getCount)
                            .doOnSuccess(RoomRemoveCountWriter(this, roomInfo))
                            .timeout(timeout, TimeUnit.MILLISECONDS)
                            .ignoreElement()
                            .onErrorComplete()
                            .andThen(Single.just(roomInfo))
                }
                .map { roomInfo ->
                    roomInfo.extra = database.getRoomExtra(roomInfo.teamId)
                    roomInfo.generatedName = database.getRoomName(roomInfo.teamId, roomInfo.users)
                    // This loads up to 20 messages keyed by messageId; if an id repeats, the later
                    // message replaces the earlier one in the map.
                    val cachedMessages = chatRepository.database
                            .getMessages(chatRepository.roomInfo.teamId, chatRepository.roomIndex, 0, 20, 0L)
                            .associateBy { it.messageId }
                    chatRepository.cachedRemoteMessages.putAll(cachedMessages)
                    // Clearing the remote stream happens before the cached messages are read
                    // below.
                    readCountRepository.remoteStream = null
                    // blockingGet blocks the thread running this map until the cached messages
                    // arrive.
                    val oldMessages = getAllCachedMessages.get().blockingGet()
                    roomInfo to oldMessages
                }
    }

    /**
     * Only teamIndex is kept; the first argument is discarded.
     */
    class Params(unusedIndex: Long, val teamIndex: Long)

}
