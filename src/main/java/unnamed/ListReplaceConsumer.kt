/*
 * Calls removeFrom(0) on the owner's items, then inserts each received list at the front.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ListReplaceConsumer<T>(private val owner: NewsRepository) : Consumer<List<T>> {
    override fun accept(images: List<T>) {

        owner.items.removeFrom(0)
        owner.items.addAll(0, images)
    }
}
