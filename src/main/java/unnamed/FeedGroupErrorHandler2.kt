/*
 * Handles a feed group failure by rebinding the group's settings view model and then passing the
 * error to the presenter's onError.
 */
package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo

class FeedGroupErrorHandler2(
    private val presenter: FeedGroupPresenter2,
    private val feedGroup: FeedGroupInfo
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        presenter.run {
            view.bindSetting(buildViewModel(feedGroup))
            onError(p1)
        }
    }
}
