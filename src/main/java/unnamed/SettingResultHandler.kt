package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo

/**
 * Takes the feed group settings the server sent as the screen's group and shows them.
 */
class SettingResultHandler(private val presenter: FeedGroupPresenter2) : (FeedGroupInfo) -> Unit {
    override fun invoke(feedGroup: FeedGroupInfo) {
        FeedGroupUpdateTask(presenter, feedGroup).result
    }
}
