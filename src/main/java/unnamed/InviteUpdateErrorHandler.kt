package unnamed

/** The update failed: shows the setting kept before and reports the error (the update's end closes the loading dialog). */
class InviteUpdateErrorHandler(private val presenter: FeedGroupPresenter2) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.view.bindSetting(presenter.buildViewModel(presenter.feedGroup))
        presenter.onError(error)
    }
}
