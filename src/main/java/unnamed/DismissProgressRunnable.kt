package unnamed

import io.reactivex.functions.Action

class DismissProgressRunnable(@JvmField val owner: FeedGroupPresenter2) : Action {
    /**
     * A null progress dialog is skipped.
     */
    override fun run() {
        owner.view.progress?.dismiss()
    }
}
