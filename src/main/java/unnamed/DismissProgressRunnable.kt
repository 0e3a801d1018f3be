package unnamed

import io.reactivex.functions.Action

class DismissProgressRunnable(@JvmField val owner: FeedGroupPresenter2) : Action {
    /**
     * owner.view must be a FeedGroupView; a null progress dialog is skipped.
     */
    override fun run() {
        (owner.view as FeedGroupView).progress?.dismiss()
    }
}
