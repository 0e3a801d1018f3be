/*
 * Hides the presenter view's loading, shows an unknown error, then prints the value's stack trace;
 * values must be Throwable.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ErrorLoggingConsumer<T>(
  private val p: UserTeamProfileEditPresenter
): Consumer<T> {
  override fun accept(e: T) {
    p.view.hideLoading()
    p.view.showError(UnknownType.UNKNOWN)
    (e as Throwable).printStackTrace()
  }

}
