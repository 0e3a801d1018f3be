package unnamed

/**
 * Announces the newest message in the banner when it is newer than every loaded message.
 */
class BannerMessageConsumer(private val presenter: ChatPresenter) : (UserPrefs) -> Unit {
    override fun invoke(message: UserPrefs) {
        val last = presenter.lastCompletedMessage()
        if (last == null || message.timestamp > last.timestamp) {
            presenter.showMessageBanner(message)
        }
    }
}
