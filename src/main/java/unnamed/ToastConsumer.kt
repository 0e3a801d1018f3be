/*
 * Casts each emission to ListViewModel and passes it with owner to ListPresenter.onGetTopSuccess.
 */
package unnamed

import io.reactivex.functions.Consumer

class ToastConsumer(@JvmField val owner: ListPresenter) : Consumer<Any?> {

    override fun accept(obj: Any?) {
        val model = obj as ListViewModel
        ListPresenter.onGetTopSuccess(owner, model)
    }
}
