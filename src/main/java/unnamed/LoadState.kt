package unnamed

/**
 * Where a page load of a list stands: not started (Initial), loading the first page (Loading) or a
 * further one (LoadingMore), done with items (Success, Loaded), done with none (Empty), no more
 * pages (Finish), or failed, with the error when there is one (Error) or without (Failure).
 */
sealed class LoadState {
    object Initial : LoadState()
    object Loading : LoadState()
    object LoadingMore : LoadState()
    object Success : LoadState()
    object Loaded : LoadState()
    object Empty : LoadState()
    object Finish : LoadState()
    object Failure : LoadState()
    class Error(val error: Throwable) : LoadState()
}
