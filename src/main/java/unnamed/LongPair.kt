/*
 * Holds two longs; the second is reached only through an overridable getter.
 */
package unnamed

open class LongPair constructor(val first: Long, private val second: Long) {
    open fun getSecond(): Long {
        return second
    }
}
