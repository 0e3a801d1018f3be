/*
 * Saves each received value to the repository's database. The value must be a List, or the cast
 * throws; the element types are not checked.
 */
package unnamed

import io.reactivex.functions.Consumer

class ListForwarder<T>(private val repository: FeedGroupRepository) : Consumer<T> {
    override fun accept(t: T) {
        val items = t as List<FeedGroup>
        repository.db.save(items)
    }

}
