/*
 * Each read of result returns a new iterator over source.
 */
package unnamed

internal class IterableIterator(private val source: Iterable<*>) : LambdaBase2<Any?>(0), ResultSupplier<Any?> {
    override val result: Any?
        get() = source.iterator()
}
