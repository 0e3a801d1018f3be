/*
 * Steps from start toward end by step, in either direction, yielding end only when a step lands on
 * it.
 */
package unnamed

import java.util.NoSuchElementException

class IntRangeIterator(start: Int, private val end: Int, private val step: Int) : IntIterator() {
    /**
     * An empty range, such as 5 to 1 with a positive step, starts with hasNext false.
     */
    private var hasNextValue: Boolean = if (step > 0) start <= end else start >= end
    private var nextValue: Int = if (hasNextValue) start else end

    override fun hasNext(): Boolean {
        return hasNextValue
    }

    override fun nextInt(): Int {
        val answer = nextValue
        // Stops on end or once the next step would pass it: 1 to 6 by 2 yields 1, 3, 5.
        val following = answer.toLong() + step
        // following is a Long so answer plus step cannot wrap past the Int range.
        if (answer == end || (if (step > 0) following > end else following < end)) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        } else {
            nextValue += step
        }
        return answer
    }
}
