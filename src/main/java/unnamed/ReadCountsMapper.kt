/*
 * RxJava mapper that turns a list of results into R by passing it, with the parameter's feed, to
 * the owner's mapper.
 */
package unnamed

import io.reactivex.functions.Function

class ReadCountsMapper<T, R>(val owner: GetFeedReadAndUnreadUsers,
                             private val key: GetFeedReadAndUnreadUsers.Parameter) : Function<T, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply (t: T): R {
        return owner.mapper.map(key.feed, t as List<Any>) as R }
}
