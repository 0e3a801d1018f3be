package unnamed

/**
 * The bot's greeting was requested once; the new messages are fetched.
 */
class BotInitCompleteHandler(private val presenter: ChatPresenter) : () -> Unit {
    override fun invoke() {
        presenter.sendInitBot = false
        presenter.loadMessagesAfterSending()
    }
}
