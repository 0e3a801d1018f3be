/*
 * An immutable value that pairs a room index and a message index with an optional room name, as a
 * FileFeed subtype.
 */
package unnamed

data class CategoryChat(
        val roomIndex: Long,
        val messageIndex: Long,
        val roomName: String?
) : FileFeed()
