/*
 * Read-only List view over an IntArray that boxes each value on get. Lookups match only Int
 * elements, so a Long such as 3L is never found even when 3 is stored.
 */
package unnamed

import java.util.RandomAccess

class IntArrayList(private val values: IntArray) : AbstractList<Any>(), RandomAccess {

    override val size: Int
        get() = values.size

    override fun contains(element: Any): Boolean {
        return element is Int && values.indexOf(element) >= 0
    }

    override fun get(index: Int): Any {
        return values[index]
    }

    override fun indexOf(element: Any): Int {
        return if (element is Int) values.indexOf(element) else -1
    }

    override fun isEmpty(): Boolean {
        return values.size == 0
    }

    override fun lastIndexOf(element: Any): Int {
        if (element is Int) {
            // Scans from the end so the highest matching index wins: in [5, 7, 5], looking up 5
            // gives 2.
            for (i in this.values.size - 1 downTo 0) {
                if (element == values[i]) {
                    return i
                }
            }
        }

        return -1
    }
}
