/*
 * Runs when a stream is subscribed and posts LoadingMore to the owner's state, before any items
 * arrive.
 */
package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class NoteEventConsumer<T>(
        private val owner: NoteInboxDataSource
) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        owner.state.postValue(LoadState.LoadingMore)
    }
}
