package unnamed

class ErrorConsumer(private val presenter: UserProfileEditPresenter) : dk2<Throwable> {

    /**
     * Every failure shows UNKNOWN, whatever the throwable's type.
     */
    override fun a(throwable: Throwable) = with(presenter) {
        view.showError(ErrorType.UNKNOWN)
        throwable.printStackTrace()
    }
}
