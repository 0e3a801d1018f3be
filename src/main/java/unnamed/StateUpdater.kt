/*
 * On subscription, sets the view model's shared state to LOADING and publishes it again.
 */
package unnamed

import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

class StateUpdater<T>(val owner: NoteDetailViewModel) : Consumer<Disposable> {
    override fun accept(t: Disposable?) {
        val state = owner.state
        state.loadingState = LoadingState.LOADING
        // Observers are notified only because the same mutated instance is assigned back to the
        // LiveData.
        owner.stateLiveData.value = state
    }
}
