/*
 * Writes the mapped items into the presenter's state, redraws, and picks the scroll target.
 * Afterwards it restores the bot UI, the input mode and the progress view.
 */
package unnamed

/**
 * Shows the list loaded around middleIndex and centres it on the read line, or on the message at
 * middleIndex.
 */
class MiddleMessagesConsumer(
    private val presenter: ChatPresenter,
    private val readLine: Boolean,
    private val middleIndex: Long
) : (List<AdapterItem>) -> Unit {
    override fun invoke(messages: List<AdapterItem>) {
        val view = presenter.view
        presenter.initialized = true
        presenter.chatViewModels = messages
        view.showList(messages)
        view.refreshList()
        var position = if (readLine) messages.indexOf(ReadLineCellType) else -1
        // If readLine is false or the read-line cell is absent, the first UserPrefs whose
        // timestamp equals middleIndex is used. If neither is found, the list scrolls to the
        // bottom.
        if (position < 0) {
            position = messages.indexOfFirst { it is UserPrefs && it.timestamp == middleIndex }
        }
        if (position >= 0) {
            view.scrollToMiddle(position)
        } else {
            view.scrollToBottom()
        }
        presenter.drawBotUI(messages)
        view.setSelectionMode(presenter.isSendMessageEnabled(), presenter.roomViewModel.isDisabled())
        view.hideProgress()
    }
}
