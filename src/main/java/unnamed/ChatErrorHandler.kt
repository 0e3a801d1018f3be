/*
 * On any error, clears the chat view's refreshing state, then calls the view's refresh again.
 */
package unnamed

class ChatErrorHandler(
        private val chatActivity: ChatPresenter
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        chatActivity.view.setRefreshing(false)
        chatActivity.view.onRefresh()
    }
}
