/*
 * After a post is deleted, logs the delete event, hides the banner and broadcasts the deleted
 * feed's id.
 */
package unnamed

class CleanupAction(
    @JvmField val outer: SyncScope
) : LambdaBase2<Unit>(0), ResultSupplier<Unit> // lambda
{
    override fun getResult()
    {
        Analytics.sendPostDeleteEvent()
        outer.outer.presenter.hideMessageBanner()
        FeedEventBus.notifyFeedDeleted(outer.e.feedId)
    }
}
