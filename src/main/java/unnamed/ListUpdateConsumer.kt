/*
 * Passes each received list to the update method of the listUpdateCallback reached through the
 * owner's repository.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ListUpdateConsumer<T>(private val owner: ExpectedSizeMapper) : Consumer<List<T>> {
    override fun accept(images: List<T>) {
        val listUpdateCallback = owner.repository.listUpdateCallback
        listUpdateCallback.update(images)
    }
}
