/*
 * Ignores the value it receives, sets the view model's loading state to LOADING_INITAIL and pushes
 * the same state object again through stateLiveData.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ErrorConsumer<T : Any>(
        private val host: NoteDetailViewModel
) : Consumer<T> {

    override fun accept(o: T) {
        host.run {
            val state = host.state
            state.loadingState = LoadingState.LOADING_INITAIL
            stateLiveData.value = state
        }
    }
}
