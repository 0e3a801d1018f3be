/*
 * Wraps an iterator and pairs each element with its zero-based position.
 */
package unnamed

internal class IndexedIterator<out T>(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private var index = 0
    public override fun hasNext(): Boolean = iterator.hasNext()
    public override fun next(): IndexedValue<T> {
        // Post-increment gives 0 on the first call; after Int.MAX_VALUE the counter wraps
        // negative.
        val current = index++
        // a negative index means the counter overflowed
        if (current < 0) throw ArithmeticException("Index overflow has happened.")
        return IndexedValue(current, iterator.next())
    }
}
