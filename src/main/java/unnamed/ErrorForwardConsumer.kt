/*
 * Casts each received value to Throwable and passes it, with the owner, to
 * ListPresenter.onGetBeforeFailed2.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorForwardConsumer<T>(private val owner: ListPresenter) : Consumer<T> {
    override fun accept(e : T) {
        e as Throwable
        ListPresenter.onGetBeforeFailed2(owner, e)
    }
}
