/*
 * Wraps a supplied iterator in IndexedIterator, asking the supplier afresh on every iterator()
 * call.
 */
package unnamed

class IteratorFactoryIterable<T>(private val iteratorFactory: ResultSupplier<Iterator<T>>) : Iterable<IndexedValue<T>> {

    override fun iterator(): Iterator<IndexedValue<T>> = IndexedIterator(iteratorFactory.result)
}
