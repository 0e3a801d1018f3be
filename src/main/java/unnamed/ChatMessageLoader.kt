package unnamed

import io.reactivex.Single
import io.reactivex.rxkotlin.Singles

/**
 * Use case taking no parameter and yielding a List of Any.
 */
class ChatMessageLoader(
        private val chatRepository: ChatRepository,
        private val chatReadCountRepository: ChatReadCountRepository,
        private val getAllCachedMessages: GetAllCachedMessages
) : SingleUseCase<List<Any>, Unit> {

    /**
     * The cached message loader, which ResultExtractor reads back from.
     */
    internal val cachedMessages: GetAllCachedMessages
        get() = getAllCachedMessages

    /**
     * Loads the newest 20 messages with fresh read counts into the caches, then reads back every
     * cached message with the messages still being sent.
     */
    override fun execute(parameter: Unit): Single<List<Any>> =
        Singles.zip(chatRepository.getMessages(20, 0, null, true), chatReadCountRepository.loadReadCounts(true))
            .flatMap(ResultExtractor(this))
}
