package unnamed

/**
 * A failed load of older messages releases the paging guard, so scrolling up asks again.
 */
class LoadMessagesErrorHandler(private val presenter: ChatPresenter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        presenter.view.showNoMore()
    }
}
