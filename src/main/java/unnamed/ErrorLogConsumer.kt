/*
 * Treats each received value as a Throwable: hides the presenter's loading indicator, shows an
 * error, then prints the stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ErrorLogConsumer<T>(private val presenter: UserTeamProfileEditPresenter) : Consumer<T> {
    override fun accept(e : T) {
        e as Throwable
        presenter.view.hideLoading()
        presenter.view.showError()
        e.printStackTrace()
    }
}
