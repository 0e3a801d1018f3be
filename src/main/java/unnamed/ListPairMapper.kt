/*
 * Rx mapper that pairs each emitted list, as first, with the list given at construction, as
 * second.
 */
package unnamed

internal class ListPairMapper<T, R>(private val items: List<T>) :
    io.reactivex.functions.Function<List<T>, Pair<List<T>, List<T>>> {
    override fun apply(it: List<T>): Pair<List<T>, List<T>> {
        return Pair(
            first = it,
            second = items
        )
    }
}
