package unnamed

/**
 * A chat was deleted on the server (and in the cache): the list is redrawn from the cache, and a
 * banner showing that message goes.
 */
class DeleteChatCallback(
    private val presenter: ChatPresenter,
    private val deleteForAll: Boolean,
    private val chatItem: UserPrefs
) : () -> Unit {
    override fun invoke() {
        if (!deleteForAll) {
            presenter.mapper.cache.remove(chatItem.timestamp)
        }
        if (presenter.bannerMessage?.timestamp == chatItem.timestamp) {
            presenter.view.disableButtons()
            presenter.bannerMessage = null
        }
        presenter.refreshMessages(withRemote = false)
    }
}
