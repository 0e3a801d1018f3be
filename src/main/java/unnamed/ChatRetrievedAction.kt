package unnamed

import io.reactivex.functions.Consumer

/**
 * After a message is retrieved (taken back): kind 0 redraws the list from the cache, kind 1
 * refreshes the read counts.
 */
class ChatRetrievedAction(private val kind: Int, private val presenter: ChatPresenter) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        if (kind == 0) {
            presenter.refreshMessages(withRemote = false)
        } else {
            presenter.refreshReadCounts(true)
        }
    }
}
