package unnamed

/**
 * Loads the messages before the oldest loaded one with fresh read counts, then hands back every
 * cached message with the messages still being sent.
 */
class LoadBeforeAndGetAllMessages(
    val chatRepository: ChatRepository,
    val readCountRepository: ChatReadCountRepository,
    val getAllCachedMessages: GetAllCachedMessages
)
