package unnamed

/**
 * Use case taking no parameter and yielding a List of Any.
 */
class ChatMessageLoader(
        private val chatRepository: ChatRepository,
        private val chatReadCountRepository: ChatReadCountRepository,
        private val getAllCachedMessages: CachedMessageLoader
) : SingleUseCase<List<Any>, Unit> {
}
