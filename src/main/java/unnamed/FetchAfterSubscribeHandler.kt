package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** When a page after the shown ones starts loading, the inbox source says it loads more. */
class FetchAfterSubscribeHandler(private val source: NoteInboxDataSource) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        source.state.postValue(LoadState.LoadingMore)
    }
}
