package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo

/** Keeps the updated group as the screen's group and shows the new setting (the update's end closes the loading dialog). */
class InviteUpdateSuccessHandler(private val presenter: FeedGroupPresenter2, private val updated: FeedGroupInfo) : (FeedGroupInfo) -> Unit {
    override fun invoke(result: FeedGroupInfo) {
        FeedGroupUpdateTask(presenter, result).result
    }
}
