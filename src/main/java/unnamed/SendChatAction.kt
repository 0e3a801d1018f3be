package unnamed

class SendChatAction(private val presenter: ChatPresenter, private val retry: Boolean, private val item: UserPrefs) : () -> Unit {
    override fun invoke() {
        // A retry deletes the chat at the item's timestamp; otherwise chat items reload.
        if (retry) {
            presenter.deleteChat(item.timestamp)
        } else {
            presenter.loadChatItems(false)
        }
    }
}
