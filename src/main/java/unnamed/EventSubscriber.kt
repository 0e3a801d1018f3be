/*
 * Marks the data source as loading whenever a value arrives, by posting LoadState.Loading to its
 * state.
 */
package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class EventSubscriber<T>(private val dataSource: NoteSentDataSource) : Consumer<T> {
    override fun accept(t: T) {
        // t must be a Disposable, or this cast throws ClassCastException before anything is
        // posted.
        val disposable = t as Disposable
        dataSource.state.postValue(LoadState.Loading)
    }
}
