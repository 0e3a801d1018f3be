/*
 * Ignores its input and returns the keys of the cache entry for one id as a list, or null.
 */
package unnamed

import io.reactivex.functions.Function

class KeyLookupMapper<T, R>(private val cacheKey: MapCache, private val keyId: Long) :
    Function<T, R?> {
    override fun apply(list: T & Any): R? {
        val transaction = cacheKey.map.get(keyId)
        return transaction?.keys?.toList() as R?
    }
}
