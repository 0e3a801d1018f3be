package unnamed

/**
 * Loads the messages around middleIndex, optionally marking where the unread ones start.
 */
class GetMiddleMessages(
    val chatRepository: ChatRepository,
    val readCountRepository: ChatReadCountRepository,
    val getAllCachedMessages: GetAllCachedMessages
) {
    class Params(val middleIndex: Long, val readLine: Boolean)
}
