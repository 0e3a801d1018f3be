/*
 * Error callback that calls ChatPresenter.refreshMessagesIfIdle on its owner, then prints the
 * stack trace.
 */
package unnamed

class ErrorLoggingAction(private val owner: ChatPresenter) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        ChatPresenter.refreshMessagesIfIdle(owner)
        throwable.printStackTrace()
    }
}
