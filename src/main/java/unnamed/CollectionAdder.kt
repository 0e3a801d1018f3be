/*
 * Function object that adds each value it is invoked with to the wrapped collection.
 */
package unnamed

class CollectionAdder<T : Any>(private val collection : MutableCollection<in T>) : (T) -> Unit {
    override fun invoke(t : T) {
        collection.add(t)
    }
}
