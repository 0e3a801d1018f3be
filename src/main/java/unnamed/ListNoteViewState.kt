package unnamed

/**
 * What a note list shows besides its rows: an error (errorState), or else how its loading stands
 * (loadingState). content and status name the same two parts for the views that render them.
 */
class ListNoteViewState {
    var errorState: NoteBaseError? = null
        private set
    var loadingState: LoadingState? = null
        private set

    val content: NoteBaseError? get() = errorState
    val status: LoadingState? get() = loadingState

    fun setDataState(state: LoadingState) {
        loadingState = state
        errorState = null
    }

    fun setDataState(error: NoteBaseError) {
        errorState = error
        loadingState = null
    }
}
