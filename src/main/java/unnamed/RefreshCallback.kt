/*
 * Reloads chat messages, then turns off the view's refresh indicator.
 */
package unnamed

class RefreshCallback(
    private val host: ChatPresenter
) : () -> Unit {

    override fun invoke() {
        host.refreshMessages()
        host.view.setRefreshing(false)
    }
}
