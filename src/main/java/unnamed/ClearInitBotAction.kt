/*
 * Clears the presenter's init-bot flag, but only while it holds no chat view models.
 */
package unnamed

class ClearInitBotAction(private val presenter: ChatPresenter) : () -> Unit {
    override fun invoke() {
        if (presenter.chatViewModels.isEmpty()) {
            presenter.sendInitBot = false
        }
    }
}
