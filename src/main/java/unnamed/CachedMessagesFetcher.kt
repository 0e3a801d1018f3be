package unnamed

/**
 * Has no body; it only carries the two repositories and the cached message loader.
 */
class CachedMessagesFetcher(
    val chatRepository: ChatRepository,
    val chatReadCountRepository: ChatReadCountRepository,
    val getAllCachedMessages: CachedMessageLoader
) : ChatModel<List<Any?>, Any>
