package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

// Emits from upstream until the given stream emits, then continues with that stream.
class TakeUntilTransformer<T>(private val upstream: Observable<T>) : Function<Observable<T>, Observable<T>> {
    override fun apply(it: Observable<T>): Observable<T> {
        // Both streams subscribe to it. After it emits, upstream stops and only it continues.
        return upstream.takeUntil(it).mergeWith(it)
    }
}
