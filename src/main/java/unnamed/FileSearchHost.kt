package unnamed

import io.reactivex.disposables.CompositeDisposable

/**
 * What a BaseFileSearcher needs of the data source that extends it: the query, the search, a
 * place for its subscriptions, and the hooks that report the search's progress and results.
 */
interface FileSearchHost {
    val query: FileSearchQuery
    val fileSearchUseCase: FileSearchUseCase
    val disposables: CompositeDisposable

    fun searchStart()

    fun searchEnd()

    /** The page that starts at startIndex arrived with count files. */
    fun searchSucceeded(startIndex: Int, count: Int)

    fun searchFailed(error: Throwable)

    /** The hits as the paged list holds them. */
    fun mapResults(results: List<FileSearchResult>): List<Any?>
}
