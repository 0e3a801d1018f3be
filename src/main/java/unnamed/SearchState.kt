package unnamed

/**
 * The state of one file search: loading, loaded, loaded with no files, or failed.
 */
sealed class SearchState {
    object Loading : SearchState()

    object Success : SearchState()

    object Empty : SearchState()

    class Failure(val throwable: Throwable) : SearchState()
}
