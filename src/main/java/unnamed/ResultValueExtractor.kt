/*
 * RxJava mapping function that returns each ReadCountSync result's value unchanged.
 */
package unnamed

object ResultValueExtractor : io.reactivex.functions.Function<ReadCountSync.Result, Any> {
    override fun apply(result: ReadCountSync.Result): Any {
        return result.value
    }
}
