/*
 * Turns on the owner view's refreshing indicator for each Disposable it receives.
 */
package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ShowLoadingConsumer<T>(private val owner: ChatPresenter) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        owner.view.setRefreshing(true)
    }
}
