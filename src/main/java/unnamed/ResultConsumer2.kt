/*
 * When given an item, posts LoadState.Loading to the presenter's state LiveData.
 */
package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ResultConsumer2<T>(private val presenter: NoteInboxDataSource) : Consumer<T> {
    override fun accept(t: T) {
        val subscription = t as Disposable
        presenter.state.postValue(LoadState.Loading)
    }

}
