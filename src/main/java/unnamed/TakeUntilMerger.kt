package unnamed

class TakeUntilMerger<T, R> constructor(private val source: bj2<Any>) : lk2<T, R> {
  override fun apply(o: T): R {
    // The input must itself be a bj2, or this cast throws.
    val other = o as bj2<Any>
    return source.takeUntil(other).mergeWith(other) as R
  }
}
