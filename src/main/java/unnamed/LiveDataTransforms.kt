/*
 * Forwards to androidx Transformations; @JvmStatic lets Java call both as static methods.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

/** Derived LiveData: androidx's Transformations. */
object LiveDataTransforms {
    @JvmStatic
    fun <X, Y> map(source: LiveData<X>, mapper: Function<X, Y>): LiveData<Y> =
        Transformations.map(source, mapper)

    /**
     * Follows the LiveData that the mapper returns for the latest source value.
     */
    @JvmStatic
    fun <X, Y> switchMap(source: LiveData<X>, mapper: Function<X, LiveData<Y>>): LiveData<Y> =
        Transformations.switchMap(source, mapper)
}
