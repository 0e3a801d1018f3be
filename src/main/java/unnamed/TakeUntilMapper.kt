package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class TakeUntilMapper<T : Any>(private val stop: Observable<T>) : Function<Observable<T>, ObservableSource<T>> {
    override fun apply(other: Observable<T>): ObservableSource<T> {
        // Emits stop's items until other first emits, merged with all of other's items.
        return this.stop.takeUntil(other).mergeWith(other)
    }
}
