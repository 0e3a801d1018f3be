/*
 * Joins the zipped pair into a new list: first elements, then the second's.
 */
package unnamed

import io.reactivex.functions.Function

object ReadCountMerger : Function<Pair<Collection<Any>, Iterable<Any>>, List<Any>> {
    override fun apply(t: Pair<Collection<Any>, Iterable<Any>>): List<Any> {
        return t.first + t.second
    }
}
