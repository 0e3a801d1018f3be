package unnamed

class AfterMessagesErrorHandler(private val presenter: ChatPresenter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        presenter.view.enableButtons()
    }
}
