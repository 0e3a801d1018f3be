package unnamed

/**
 * Shows the list with the newer messages. At the bottom, with scrolling allowed, the list follows
 * them; otherwise the newest one is announced in the banner when showPopup is set.
 */
class AfterMessagesConsumer(
    private val presenter: ChatPresenter,
    private val allowScroll: Boolean,
    private val showPopup: Boolean,
    private val surelyMessageRemained: Boolean
) : (List<AdapterItem>) -> Unit {
    override fun invoke(messages: List<AdapterItem>) {
        val view = presenter.view
        val wasAtBottom = view.isProcessing
        presenter.chatViewModels = messages
        view.showList(messages)
        view.refreshList()
        view.enableButtons()
        if (allowScroll && wasAtBottom && !surelyMessageRemained) {
            view.scrollToBottom()
            presenter.hideMessageBanner()
        } else if (showPopup) {
            presenter.lastCompletedMessage()?.let { presenter.showMessageBanner(it) }
        }
        presenter.drawBotUI(messages)
        view.hideProgress()
    }
}
