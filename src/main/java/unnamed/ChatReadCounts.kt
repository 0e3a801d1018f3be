/*
 * Maps a chat index to the count text of the first status whose message range contains it, and
 * caches each answer per index.
 */
package unnamed

import com.dorvira.teamup.data.model.ChatStatusInfo

class ChatReadCounts(
    val chatStatuses: List<ChatStatusInfo>
) {

    companion object {
        /**
         * Both empty() and empty return this one shared instance, so its cache is shared too.
         */
        private val EMPTY = ChatReadCounts(emptyList())

        fun empty(): ChatReadCounts = EMPTY

        val empty: ChatReadCounts
            get() = EMPTY
    }

    private val readCountCache = mutableMapOf<Long, String>()

    fun get(chatIndex: Long): String {
        // Ranges include both ends. A miss or a null count is cached as well, so later calls skip
        // the search.
        return readCountCache.getOrPut(chatIndex) {
            chatStatuses.find {
                it.messageStart <= chatIndex && it.messageEnd >= chatIndex
            }?.count?.toString() ?: ""
        }
    }
}
