/*
 * An ItemSource that returns another ItemSource for a given offset.
 */
package unnamed

interface OffsetSource<T : Any> : ItemSource<T> {
    fun withOffset(offset: Int): ItemSource<T>
}
