/*
 * Rx error consumer that prints the stack trace, hides loading on the view, then calls
 * updateFUnitRadio(true).
 */
package unnamed

import io.reactivex.functions.Consumer

internal class LoadErrorHandler<T> constructor(private val owner: FeedGroupSettingPresenter) : Consumer<T> {
    override fun accept(throwable: T) {
        (throwable as Throwable).printStackTrace()
        (owner.view as TaskDispatcher).hideLoading()
        owner.updateFUnitRadio(true)
    }
}
