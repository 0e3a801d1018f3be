package unnamed

import java.util.Arrays

/**
 * One shared zero-length array is returned for every empty result.
 */
private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

// Largest array size tried before giving up
private const val MAX_SIZE = Int.MAX_VALUE - 2

/**
 * Copies the collection elements to a new array.
 * The collection may change size while it is being copied.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    // Size is only a hint; the loop copes with more or fewer elements than reported.
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // more elements than expected: grow the array
                    var newSize = (i * 3 + 1) ushr 1
                    // Grows by about 1.5x, e.g. 10 to 15. newSize <= i only when the arithmetic
                    // wrapped; then cap at MAX_SIZE, or fail if already there.
                    if (newSize <= i) {
                        if (i >= MAX_SIZE) {
                            throw OutOfMemoryError()
                        }
                        newSize = MAX_SIZE
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Fewer elements than expected: trim to the count copied.
                    return Arrays.copyOf(result, i)
                }
            }
        }
    }
    return EMPTY_ARRAY
}

/**
 * Copies the collection elements to the given array if they fit, else to a new array
 * of the same runtime type. When the given array is used and is larger than needed,
 * the element after the last copied one is set to `null`.
 */
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null target array is rejected before anything is read.
    if (array == null) {
        throw NullPointerException()
    }
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) {
            // An empty collection still marks the end with a null at index 0.
            array[0] = null
        }
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // more elements than expected: grow the array
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= MAX_SIZE) {
                    throw OutOfMemoryError()
                }
                newSize = MAX_SIZE
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // The caller's array is returned untrimmed, with a null after the last element.
            if (result === array) {
                array[i] = null
                return array
            }
            return Arrays.copyOf(result, i)
        }
    }
}
