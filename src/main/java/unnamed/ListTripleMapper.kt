/*
 * Bundles each emitted feed list with two lists fixed at construction into a Triple, so a later
 * step receives all three together.
 */
package unnamed

import io.reactivex.functions.Function

internal class ListTripleMapper
    (private val first: MutableList<*>, private val second: MutableList<*>) :
    Function<List<FeedItem?>, Triple<List<FeedItem?>, MutableList<*>, MutableList<*>>> {
    override fun apply(it: List<FeedItem?>): Triple<List<FeedItem?>, MutableList<*>, MutableList<*>> {
        return Triple(it, first, second)
    }
}
