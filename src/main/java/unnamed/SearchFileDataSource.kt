package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

/**
 * The pages of one file search (a team, a category and a query) for the search screen's list,
 * and the state of the search: loading, found, nothing found, failed. A null type searches the
 * boards.
 */
class SearchFileDataSource(
        searchFileOnRemote: FileSearchUseCase,
        teamIndex: Long,
        type: FileSearchUseCase.SearchType?,
        query: String,
        private val mapper: (FileSearchResult) -> SearchFileModel
) : BaseFileSearcher<SearchFileModel>(), FileSearchHost {

    override val query = FileSearchQuery(query, teamIndex, type ?: FileSearchUseCase.SearchType.FeedGroup)
    override val fileSearchUseCase = searchFileOnRemote
    override val disposables = CompositeDisposable()

    private val _stateData = MutableLiveData<SearchState>()
    val stateData: LiveData<SearchState> = _stateData

    override fun searchStart() {
        _stateData.postValue(SearchState.Loading)
    }

    override fun searchEnd() {}

    override fun searchSucceeded(startIndex: Int, count: Int) {
        _stateData.postValue(if (startIndex == 0 && count == 0) SearchState.Empty else SearchState.Success)
    }

    override fun searchFailed(error: Throwable) {
        _stateData.postValue(SearchState.Failure(error))
    }

    override fun mapResults(results: List<FileSearchResult>): List<Any?> = results.map(mapper)
}
