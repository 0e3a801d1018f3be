/*
 * Looks up one row by rowId through the repository's dao when called, cast to V.
 */
package unnamed

import java.util.concurrent.Callable

class DeferredQueryCallable<V>(private val repository: ProfileOwner,
        private val rowId: Long) : Callable<V> {
    @Suppress("UNCHECKED_CAST")
    override fun call(): V? = repository.dao.findById(rowId) as V?
}
