package unnamed

/**
 * One receiver of a note: the user's index and when the user read it (-1 when unread). first and
 * second name the same values for callers that take it as a pair.
 */
data class NoteReceiver(val userIndex: Long, val readAt: Long) {
    val first: Long get() = userIndex
    val second: Long get() = readAt
}
