package unnamed

/**
 * Loads the newest page of messages with fresh read counts, then hands back every cached message
 * with the messages still being sent.
 */
class LoadRecentAndGetAllMessages(
    val chatRepository: ChatRepository,
    val readCountRepository: ChatReadCountRepository,
    val getAllCachedMessages: GetAllCachedMessages
)
