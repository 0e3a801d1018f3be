/*
 * Shallow-copies a list into a new ArrayList with the same elements in order.
 */
package unnamed

import io.reactivex.functions.Function

object ListCopier : Function<List<Any>, ArrayList<Any>> {
    override fun apply(it: List<Any>): ArrayList<Any> {
        return ArrayList<Any>(it)
    }
}
