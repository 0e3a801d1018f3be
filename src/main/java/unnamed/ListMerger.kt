/*
 * Appends each emitted list after a fixed former list and returns the combination.
 */
package unnamed

import io.reactivex.functions.Function

internal class ListMerger(private val former: MutableList<Long>) : Function<List<Long>, List<Long>> {
    override fun apply(latter: List<Long>): List<Long> {
        // Kotlin's plus returns a new list, so former is left unchanged.
        return former + latter
    }
}
