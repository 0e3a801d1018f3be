/*
 * Prints the error's stack trace, shows the error on the presenter's view and hides the progress
 * indicator.
 */
package unnamed

class PostRoomErrorHandler(private val presenter: ChatPresenter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        presenter.view.showError(throwable)
        presenter.view.hideProgress()
    }
}
