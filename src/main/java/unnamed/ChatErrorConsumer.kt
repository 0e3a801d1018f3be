/*
 * Consumer that, for any value, sets the view model's loading state to LOADING_INITAIL, starting
 * from defaultState when none is stored.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ChatErrorConsumer<T>(
    private val viewModel: NoteDetailViewModel2
) : Consumer<T> {

    override fun accept(value: T) {
        val throwable = value as Throwable
        val state = viewModel.stateLiveData.value ?: viewModel.defaultState
        state.loadingState = LoadingState.LOADING_INITAIL
        viewModel.stateLiveData.value = state
    }

}
