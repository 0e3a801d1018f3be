package unnamed

class DismissProgressRunnable(@JvmField val owner: FeedGroupPresenter2) : yj2 {
    /**
     * owner.view must be a FeedGroupView; a null progress dialog is skipped.
     */
    override fun run() {
        (owner.view as FeedGroupView).progress?.dismiss()
    }
}
