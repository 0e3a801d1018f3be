package unnamed

/**
 * The bot's greeting was requested: ClearInitBotAction clears the request flag (while the room
 * shows no messages), and the new messages, the greeting among them, are fetched.
 */
class BotInitCompleteHandler(private val presenter: ChatPresenter) : () -> Unit {
    override fun invoke() {
        ClearInitBotAction(presenter).invoke()
        presenter.loadMessagesAfterSending()
    }
}
