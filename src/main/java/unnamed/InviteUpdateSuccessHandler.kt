package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo

/** Keeps the updated group as the screen's group, closes the loading dialog and shows the new setting. */
class InviteUpdateSuccessHandler(private val presenter: FeedGroupPresenter2, private val updated: FeedGroupInfo) : (FeedGroupInfo) -> Unit {
    override fun invoke(result: FeedGroupInfo) {
        presenter.feedGroup = result
        presenter.view.dismiss()
        presenter.view.bindSetting(presenter.buildViewModel(result))
    }
}
