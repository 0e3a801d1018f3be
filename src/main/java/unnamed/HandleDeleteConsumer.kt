package unnamed

import io.reactivex.functions.Consumer

/**
 * The team profile is deleted: the screen shows the user-wide profile that now applies, as the
 * new unedited state.
 */
internal class HandleDeleteConsumer(
    private val presenter: UserTeamProfileEditPresenter
) : Consumer<UserTeamProfileViewModel> {
    override fun accept(profile: UserTeamProfileViewModel) {
        presenter.viewModel = profile
        presenter.copiedViewModel = profile.copy()
        presenter.view.hideLoading()
        presenter.view.resetViews()
        presenter.view.bindProfile(profile)
        presenter.setSaveButtonEnabledIfDataChanged()
    }
}
