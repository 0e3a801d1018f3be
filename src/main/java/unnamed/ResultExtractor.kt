/*
 * Ignores the incoming pair and switches to the loader's cached messages, so it can serve as a
 * flatMap step.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.functions.Function

internal class ResultExtractor constructor(private val loader: ChatMessageLoader) : Function<Pair<*, *>, Single<List<Any>>> {

    override fun apply(it: Pair<*, *>): Single<List<Any>> = loader.cachedMessages.get()

}
