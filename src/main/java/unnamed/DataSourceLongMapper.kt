/*
 * Rx mapping function that turns each Long into the Observable that the owner's restApi.load
 * returns for it.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

class DataSourceLongMapper<T, R>(private val owner: ChatPresenter): Function<Long, @JvmSuppressWildcards Observable<Long>> {

    override fun apply(t: Long): Observable<Long> {
        return owner.restApi.load(t)
    }

}
