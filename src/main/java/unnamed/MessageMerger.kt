/*
 * Concatenates the zipped pair into one list, with the first collection's items before the
 * second's.
 */
package unnamed

import io.reactivex.functions.Function

object MessageMerger : Function<Pair<Collection<Any>, Iterable<Any>>, List<Any>> {
    override fun apply(t: Pair<Collection<Any>, Iterable<Any>>): List<Any> {
        return t.first + t.second
    }
}
