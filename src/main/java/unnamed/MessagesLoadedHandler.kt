/*
 * Applies a freshly loaded list of chat messages to the presenter and its view, then chooses
 * between scrolling, loading a recent message or marking new messages.
 */
package unnamed

class MessagesLoadedHandler(
    val view: ChatPresenter,
    val scrollOnLoad: Boolean,
    val hasScrollTarget: Boolean,
    val fromStart: Boolean
) : LambdaBase2<Unit>(1), Function1<List<ChatViewModel>, Unit> {
    override fun invoke(messageViewModels: List<ChatViewModel>) {
        view.chatViewModels = messageViewModels
        // Bottom state is read before showMessages replaces the list, so it reflects where the
        // user was before this update.
        val atBottom = view.view.isAtBottom
        view.view.showMessages(messageViewModels)
        view.view.notifyDataSetChanged()
        if (atBottom && scrollOnLoad) {
            view.view.scrollToBottom()
            view.hideMessageBanner()
        } else if (hasScrollTarget) {
            if (fromStart) {
                view.loadOneRecentMessage()
            } else {
                val latest = view.lastCompletedMessage()
                if (latest != null) {
                    if (view.view.lastVisiblePosition < view.chatViewModels.indexOf(latest)) {
                        view.setNewMessageMarker(latest)
                    }
                }
            }
        }
        // Input state is refreshed only when this load did not start from the beginning.
        if (!fromStart) {
            view.updateChatInputState(messageViewModels)
        }
        view.view.hideLoading()
        view.view.updateReadCounts()
    }
}
