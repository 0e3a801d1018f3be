/*
 * Rx mapping step that applies the repository's item mapper to each element, keeping order.
 */
package unnamed

import io.reactivex.functions.Function

internal class ListMapper2<T, R>(private val mapper: NoteRepository) : Function<List<T>, List<R>> {
    override fun apply(t: List<T>): List<R>
        = t.map(mapper.itemMapper as (T) -> R)
}
