package unnamed

import io.reactivex.Single

/**
 * Carries the two repositories and the cached message loader; it reads back the cached messages.
 */
class CachedMessagesFetcher(
    val chatRepository: ChatRepository,
    val chatReadCountRepository: ChatReadCountRepository,
    val getAllCachedMessages: GetAllCachedMessages
) : SingleUseCase<List<Any?>, Any> {

    /**
     * Every cached message of the room with the messages still being sent; nothing is fetched.
     */
    override fun execute(parameter: Any): Single<List<Any?>> = getAllCachedMessages.get().map { it }
}
