package unnamed

/**
 * Where a page load of a list stands: not started (Initial), loading the first page (Loading) or a
 * further one (LoadingMore), done (Success, also named Loaded and Finish), done with none (Empty),
 * or failed, with the error when there is one (Error) or without (Failure).
 */
sealed class LoadState {
    object Initial : LoadState()
    object Loading : LoadState()
    object LoadingMore : LoadState()
    object Success : LoadState()
    object Empty : LoadState()
    object Failure : LoadState()
    class Error(val error: Throwable) : LoadState()

    companion object {
        /** Other names of Success: the list sources' steps report a loaded page under them. */
        val Loaded: LoadState get() = Success
        val Finish: LoadState get() = Success
    }
}
