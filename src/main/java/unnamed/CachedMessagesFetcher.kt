package unnamed

import io.reactivex.Single

/**
 * Carries the two repositories and the cached message loader; it reads back the cached messages.
 */
class CachedMessagesFetcher(
    val chatRepository: ChatRepository,
    val chatReadCountRepository: ChatReadCountRepository,
    val getAllCachedMessages: GetAllCachedMessages
) : SingleUseCase<List<Any>, Any> {

    /**
     * Every cached message of the room with the messages still being sent; nothing is fetched, so
     * it follows a load that filled the caches (the loaded page, the parameter, is not read).
     */
    override fun execute(parameter: Any): Single<List<Any>> = getAllCachedMessages.get()

    /**
     * A page around middleIndex; makeReadLine marks where the unread messages start.
     */
    class LoadRequest(val middleIndex: Long, val makeReadLine: Boolean)
}
