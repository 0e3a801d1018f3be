package unnamed

class IterableAdapter<T>(val iterable: Iterable<T>) : Sequence<T> {
    /**
     * Each call asks the wrapped iterable for a new iterator.
     */
    override fun iterator(): Iterator<T> = this.iterable.iterator()
}
