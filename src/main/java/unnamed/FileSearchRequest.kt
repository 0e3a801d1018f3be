package unnamed

import io.reactivex.disposables.CompositeDisposable

/**
 * One file search as the search screen asks for it: the query, the use case that runs it, the
 * subscriptions its pages join and the mapping of its hits to rows.
 */
class FileSearchRequest(
    val queryOptions: FileSearchQuery,
    val method: FileSearchUseCase,
    val disposable: CompositeDisposable,
    val mapper: (FileSearchResult) -> SearchFileModel
)
