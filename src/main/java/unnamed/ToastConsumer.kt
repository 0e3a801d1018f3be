package unnamed

/**
 * The value must be a ListViewModel; any other type throws ClassCastException before reaching
 * ListPresenter.
 */
class ToastConsumer(@JvmField val owner: ListPresenter) : dk2<Any?> {

    override fun a(obj: Any?) {
        val model = obj as ListViewModel
        ListPresenter.onGetTopSuccess(owner, model)
    }
}
