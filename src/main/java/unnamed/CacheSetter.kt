package unnamed

import io.reactivex.functions.Consumer

/**
 * Keeps read counts fetched from the server as the repository's cached counts.
 */
class CacheSetter(private val repository: ChatReadCountRepository) : Consumer<ChatReadCounts> {
    override fun accept(readCounts: ChatReadCounts) {
        repository.cache = readCounts
    }
}
