/*
 * When called, runs ChatReadCountRepository.fetchLocalReadCounts for its repository on the calling
 * thread.
 */
package unnamed

import java.util.concurrent.Callable

class ResultCallable<V>(private val loader : ChatReadCountRepository)  : Callable<ChatReadCounts> {
    override fun call() : ChatReadCounts {
        return ChatReadCountRepository.fetchLocalReadCounts(loader)
    }
}
