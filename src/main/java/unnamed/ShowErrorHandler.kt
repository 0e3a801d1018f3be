package unnamed

class ShowErrorHandler(private val owner: ChatPresenter) : Function1<Throwable, Unit> {
    /**
     * Hides the view's loading indicator, then only prints the stack trace.
     */
    override fun invoke(throwable: Throwable) {
        owner.view.hideLoading()
        throwable.printStackTrace()
    }
}
