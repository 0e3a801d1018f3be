package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The pages of one file search (a team, a category and a query) for the search screen's list,
 * and the state of the search: loading, found, nothing found, failed.
 */
class SearchFileDataSource(request: FileSearchRequest) : BaseFileSearcher<SearchFileModel>(), FileSearchHost {

    override val query = request.queryOptions
    override val fileSearchUseCase = request.method
    override val disposables = request.disposable
    private val mapper = request.mapper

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
