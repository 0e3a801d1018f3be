/*
 * Submits each received list to owner.source.batchTarget; a null list throws.
 */
package unnamed

import io.reactivex.functions.Consumer

class ListConsumer<T>(val owner: ListBatchMapper) : Consumer<List<T>> {
    override fun accept(t: List<T>?) {
        owner.source.batchTarget.submit(t!!)
    }
}
