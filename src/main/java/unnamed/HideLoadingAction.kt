package unnamed

import io.reactivex.functions.Action

/**
 * Closes the settings screen's loading dialog once a request ends, whatever its outcome.
 */
class HideLoadingAction(private val presenter: FeedGroupPresenter2) : Action {
    override fun run() {
        presenter.view.dismiss()
    }
}
