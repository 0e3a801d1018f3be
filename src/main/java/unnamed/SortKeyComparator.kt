/*
 * Orders items by sortKey(). Both items must be SortKeyItem or the cast throws, and compareValues
 * places a null key first.
 */
package unnamed

import java.util.Comparator

class SortKeyComparator<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T
    ): Int {
        val sortKey1 = (o1 as SortKeyItem).sortKey()
        val sortKey2 = (o2 as SortKeyItem).sortKey()
        return compareValues(sortKey1, sortKey2)
    }
}
