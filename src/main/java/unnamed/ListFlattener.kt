/*
 * Turns a list into an Observable that emits each element in order, then completes.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object ListFlattener : Function<List<Any>, ObservableSource<Any>> {
    override fun apply(it: List<Any>): ObservableSource<Any> {
        return Observable.fromIterable(it)
    }
}
