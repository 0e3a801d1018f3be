package unnamed

internal class IterableIterator(private val source: Iterable<*>) : LambdaBase2(0), ResultSupplier {
    /**
     * Each read creates a fresh iterator, so two reads never share position.
     */
    override val result: Any?
        get() = source.iterator()
}
