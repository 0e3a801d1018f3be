package unnamed

internal object IteratorMapper : Function1<Sequence<*>, Iterator<*>> {
    /**
     * Returns the iterator of the sequence itself, without copying it.
     */
    override fun invoke(it: Sequence<*>): Iterator<*> {
        return it.iterator()
    }
}
