/*
 * Orders items with the largest likedAt first by swapping the operands of compareValues.
 */
package unnamed

import java.util.Comparator

class LongDescComparator<T : GetFeedReadAndUnreadUsers.CachedLike> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(o2.likedAt, o1.likedAt)
    }
}
