package unnamed

/**
 * Loads the messages after the newest loaded one with fresh read counts, then hands back every
 * cached message with the messages still being sent.
 */
class LoadAfterAndGetAllMessages(
    val chatRepository: ChatRepository,
    val readCountRepository: ChatReadCountRepository,
    val getAllCachedMessages: GetAllCachedMessages
)
