/*
 * Stops the chat view's refresh indicator, then finishes the view.
 */
package unnamed

class FinishCallback(
    private val host: ChatPresenter
) : () -> Unit {

    override fun invoke() {
        host.view.setRefreshing(false)
        host.view.finish()
    }
}
