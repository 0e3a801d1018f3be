package unnamed

internal class LoadErrorHandler<T> constructor(private val owner: FeedGroupSettingPresenter) : dk2<T> {
    /**
     * The view must implement TaskDispatcher, or the cast throws after the trace prints.
     */
    override fun a(throwable: T) {
        (throwable as Throwable).printStackTrace()
        (owner.view as TaskDispatcher).hideLoading()
        owner.updateFUnitRadio(true)
    }
}
