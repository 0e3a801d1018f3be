/*
 * RxJava mapper that applies the owner Database's mapper function to every element, keeping list
 * order and size.
 */
package unnamed

import io.reactivex.functions.Function

class ListMapper<T, R>(private val owner: Database) : Function<List<T>, List<R>> {
    override fun apply(t: List<T>): List<R> {
        val mapped = owner.mapper
        return t.map(mapped)
    }
}
