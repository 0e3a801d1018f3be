/*
 * Prints the throwable's stack trace, then hides the owner's empty view.
 */
package unnamed

class ErrorHandler(val owner: ChatPresenter) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
        owner.view.hideEmptyView()
    }
}
