package unnamed

internal class ErrorConsumer<T : Any>(
        private val host: NoteDetailViewModel
) : dk2<T> {

    /**
     * Ignores the value, resets loading to initial and republishes the same state object.
     */
    override fun a(o: T) {
        host.run {
            val state = host.state
            state.loadingState = LoadingState.LoadingInitial()
            stateLiveData.value = state
        }
    }
}
