package unnamed

/**
 * Shows the new message in the list and sends it.
 */
class DateMessageHandler(private val presenter: ChatPresenter) : (RoomComponent.SendingMessage) -> Unit {
    override fun invoke(sendingMessage: RoomComponent.SendingMessage) {
        presenter.refreshAfterSending()
        presenter.sendMessage(sendingMessage)
    }
}
