/*
 * Passes an incoming message to the presenter's new-message marker twice: once as received and
 * once converted to a chat item.
 */
package unnamed

class RemoteMessageHandler(private val viewModel: ChatPresenter) : (RetrieveViewModel) -> Unit {

    override fun invoke(remoteMessage: RetrieveViewModel) {
        viewModel.setNewMessageMarker(remoteMessage)
        viewModel.setNewMessageMarker(remoteMessage.toChatItem())
    }
}
