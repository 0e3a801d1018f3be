package unnamed

internal object IteratorMapper : Function1<cy3<*>, Iterator<*>> {
    /**
     * Returns the iterator of cy3 itself, without copying it.
     */
    override fun invoke(it: cy3<*>): Iterator<*> {
        return it.iterator()
    }
}
