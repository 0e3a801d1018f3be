/*
 * Casts each emitted value to TopItemsResult and passes it to the owner's onGetTopSuccess.
 */
package unnamed

import io.reactivex.functions.Consumer

class TopItemsResultConsumer<T>(
        private val owner: ListPresenter
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        (t as TopItemsResult).let(owner::onGetTopSuccess)
    }
}
