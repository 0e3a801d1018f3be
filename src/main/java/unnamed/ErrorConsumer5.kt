/*
 * Rx error consumer that shows an unknown-error message on the presenter's view and prints the
 * stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorConsumer5(private val presenter: UserProfileEditPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) = with(presenter) {
        view.showError(ErrorType.UNKNOWN)
        throwable.printStackTrace()
    }
}
