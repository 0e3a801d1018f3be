package unnamed

import io.reactivex.functions.Function

internal class ResultExtractor constructor(private val loader: ChatMessageLoader) : Function<Pair<*, *>, Any> {

    /**
     * The pair's contents are ignored, and the loader's cached messages are returned instead.
     */
    override fun apply(it: Pair<*, *>): Any = loader.cachedMessages.get()

}
