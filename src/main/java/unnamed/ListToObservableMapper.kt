package unnamed

import io.reactivex.Observable

object ListToObservableMapper : ValueMapper<List<Any>, Observable<Any>> {

    /**
     * Emits the list's elements one by one as a stream.
     */
    override fun apply(param: List<Any>): Observable<Any> {
        return Observable.fromIterable(param)
    }

}
