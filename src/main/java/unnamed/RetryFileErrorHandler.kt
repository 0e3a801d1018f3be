/*
 * Logs a failed file retry, then reloads messages without the remote fetch.
 */
package unnamed

class RetryFileErrorHandler(private val presenter: ChatPresenter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        presenter.refreshMessages(withRemote = false)
    }
}
