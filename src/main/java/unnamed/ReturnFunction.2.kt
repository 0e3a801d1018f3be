package unnamed

/**
 * Declares no members; it only carries the type parameter R.
 */
interface ReturnFunction<R> { }
