/*
 * Walks an array front to back as a read-only mutable iterator, advancing a cursor on each next
 * call.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.jvm.internal.markers.KMappedMarker

internal class ArrayIterator<T> constructor(private val items: Array<T>) : MutableIterator<T>, KMappedMarker {

    private var position: Int = 0

    override fun hasNext(): Boolean {
        return position < items.size
    }

    override fun next(): T {
        return try {
            items[position++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so a failed next leaves the cursor at the end and hasNext stays
            // false.
            position--
            throw NoSuchElementException(e.message)
        }
    }

    override fun remove(): Unit {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
