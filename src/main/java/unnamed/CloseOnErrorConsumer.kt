/*
 * Treats any accepted value as a Throwable, then hides progress, shows an UNKNOWN error and closes
 * the presenter's view before printing the stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class CloseOnErrorConsumer<T>(val channel: UserTeamProfileEditPresenter) : Consumer<T> {
    override fun accept(throwable: T) {
        val error = throwable as Throwable
        channel.view.hideProgress()
        channel.view.showError(UnknownType.UNKNOWN)
        channel.view.close()
        error.printStackTrace()
    }
}
