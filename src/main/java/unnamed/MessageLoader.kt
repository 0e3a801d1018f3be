package unnamed

/**
 * Loads pages of messages into the chat repository's cache; cachedLoader then reads back every
 * cached message with the messages still being sent.
 */
class MessageLoader(
    val chatRepository: ChatRepository,
    val readCountRepository: ChatReadCountRepository,
    val cachedLoader: GetAllCachedMessages
) {
    val repository: ChatRepository
        get() = chatRepository

    val getAllCachedMessages: GetAllCachedMessages
        get() = cachedLoader

    /**
     * A page around middleIndex; makeReadLine marks where the unread messages start.
     */
    class LoadRequest(val middleIndex: Long, val makeReadLine: Boolean)
}
