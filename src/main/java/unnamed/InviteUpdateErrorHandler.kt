package unnamed

/** The update failed: closes the loading dialog, shows the setting kept before and reports the error. */
class InviteUpdateErrorHandler(private val presenter: FeedGroupPresenter2) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.view.dismiss()
        presenter.view.bindSetting(presenter.buildViewModel(presenter.feedGroup))
        presenter.onError(error)
    }
}
