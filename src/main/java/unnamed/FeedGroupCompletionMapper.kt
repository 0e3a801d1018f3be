/*
 * Ignores its input and returns whatever the owner's source load yields, cast unchecked to R.
 */
package unnamed

import io.reactivex.functions.Function

class FeedGroupCompletionMapper<T : Any, R>(private val owner: FeedGroupRefresher) : Function<T, R> {
    
    @Suppress("UNCHECKED_CAST")
    override fun apply(it: T): R = owner.source.load() as R
}
