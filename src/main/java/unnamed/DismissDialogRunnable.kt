/*
 * Dismisses the presenter view's progress dialog if one exists, and otherwise does nothing.
 */
package unnamed

class DismissDialogRunnable(val feedInviteFragment: FeedGroupPresenter2) : Task {
    override fun run() {
        feedInviteFragment.view.progress?.dismiss()
    }
}
