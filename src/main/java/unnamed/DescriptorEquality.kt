/*
 * Two search query events count as equal when their texts match and the first event is not
 * submitted.
 */
package unnamed

import io.reactivex.functions.BiPredicate

object DescriptorEquality : BiPredicate<SearchViewQueryTextEvent, SearchViewQueryTextEvent> {
    override fun test(t1: SearchViewQueryTextEvent, t2: SearchViewQueryTextEvent): Boolean =
        t1.queryText == t2.queryText && !t1.isSubmitted
}
