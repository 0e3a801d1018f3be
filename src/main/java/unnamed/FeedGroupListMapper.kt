/*
 * Discards the input and returns the owner's source load result, cast unchecked to R.
 */
package unnamed

import io.reactivex.functions.Function

class FeedGroupListMapper<T : Any, R>(private val owner: FeedGroupListLoader) : Function<T, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(it: T): R = owner.source.load() as R

}
