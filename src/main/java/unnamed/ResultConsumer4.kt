/*
 * Casts each received item to ListViewModel and passes it to onGetTopSuccess.
 */
package unnamed

import io.reactivex.functions.Consumer

class ResultConsumer4<T>(private val wrapper: ListPresenter) : Consumer<T> {
    override fun accept(it: T) {
        wrapper.onGetTopSuccess(it as ListViewModel)
    }
}
