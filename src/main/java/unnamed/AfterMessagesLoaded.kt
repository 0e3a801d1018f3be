package unnamed

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * The page just fetched is already in the chat repository's cache: whatever came in, every cached
 * message is read back with the messages still being sent.
 */
class AfterMessagesLoaded(private val loader: MessageLoader) : Function<Any, SingleSource<List<Any>>> {
    override fun apply(loaded: Any): SingleSource<List<Any>> = loader.cachedLoader.get()
}
