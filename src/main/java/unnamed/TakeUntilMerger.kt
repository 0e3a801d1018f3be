package unnamed

import io.reactivex.functions.Function
import io.reactivex.Observable

class TakeUntilMerger<T, R> constructor(private val source: Observable<Any>) : Function<T, R> {
  override fun apply(o: T & Any): R {
    // The input must itself be a Observable, or this cast throws.
    val other = o as Observable<Any>
    return source.takeUntil(other).mergeWith(other) as R
  }
}
