/*
 * On receiving a Disposable, posts LoadState.Loading to the search data source's state, which lets
 * the value be set from a background thread.
 */
package unnamed

import com.dorvira.teamup.ui.note.search.NoteSearchDataSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class SearchDataSourceObserver<T : Disposable>(private val source: NoteSearchDataSource) : Consumer<T> {

    override fun accept(t: T) {
        source.state.postValue(LoadState.Loading)
    }
}
