/*
 * Reading result applies an update: it stores the feed group on the presenter and binds a view
 * model built from it, and it repeats this on every read.
 */
package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo

internal class FeedGroupUpdateTask(
        private val feedGroupPresenter2: FeedGroupPresenter2,
        private val feedGroup: FeedGroupInfo)
    : ResultSupplier<Unit> {

    override val result: Unit get() {
        feedGroupPresenter2.feedGroup = feedGroup
        feedGroupPresenter2.view.bindSetting(
                feedGroupPresenter2.buildViewModel(feedGroupPresenter2.feedGroup))
    }
}
