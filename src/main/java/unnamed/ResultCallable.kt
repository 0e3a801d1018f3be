package unnamed

import java.util.concurrent.Callable

class ResultCallable<V>(private val loader : ChatReadCountRepository)  : Callable<Any?> {
    /**
     * Each call delegates to ChatReadCountRepository.fetchLocalReadCounts with the given loader.
     */
    override fun call() : Any? {
        return ChatReadCountRepository.fetchLocalReadCounts(loader)
    }
}
