package unnamed

class ListNoteBaseViewState(
    @JvmField var error: NoteBaseError? = null,
    @JvmField var loading: LoadingState = LoadingState.COMPLETE
) {
    private var isInitial = true

    /** The list's error, if any, and its loading state, under the names the list's view model and views read. */
    val errorState: NoteBaseError? get() = error
    val loadingState: LoadingState get() = loading
    /** The two parts in the order a view shows them: the loading state, then the error over it. */
    val content: LoadingState get() = loading
    val status: NoteBaseError? get() = error

    fun setDataState(state: LoadingState) = setLoading(state)

    fun setDataState(error: NoteBaseError) = setError(error)

    /**
     * Setting an error always ends loading as well.
     */
    fun setError(error: NoteBaseError) {
        loading = LoadingState.COMPLETE
        this.error = error
    }

    /**
     * Setting any loading state clears the error.
     */
    fun setLoading(state: LoadingState) {
        error = null
        loading = when {
            // Only the first Idle is kept; any later Idle is stored as Failure.
            isInitial && state == LoadingState.IDLE -> {
                isInitial = false
                state
            }

            state == LoadingState.IDLE -> {
                LoadingState.FAILURE()
            }

            else -> {
                state
            }
        }
    }

    /**
     * equals and hashCode ignore isInitial, so states that differ only there compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListNoteBaseViewState) return false

        if (error != other.error) return false
        if (loading != other.loading) return false

        return true
    }

    override fun hashCode(): Int {
        var result = error?.hashCode() ?: 0
        result = 31 * result + loading.hashCode()
        return result
    }

    override fun toString(): String {
        return "ListNoteBaseViewState(error=$error, loading=$loading)"
    }

}
