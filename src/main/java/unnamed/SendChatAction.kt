package unnamed

class SendChatAction(private val presenter: ChatPresenter, private val retry: Boolean, private val item: UserPrefs) : () -> Unit {
    override fun invoke() {
        // Deleted for everyone, the chat shows as taken back; deleted for oneself, the list is
        // redrawn from the cache without it.
        if (retry) {
            presenter.deleteChat(item.timestamp)
        } else {
            presenter.loadChatItems(false)
        }
    }
}
