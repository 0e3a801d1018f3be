/*
 * Turns the current config state into a FileSearchRequest. It carries the query, the team index
 * and a search type derived from the category, plus the view model's remote search method,
 * disposable container and file mapper.
 */
package unnamed

import androidx.arch.core.util.Function

class SearchRequestMapper(private val viewModel: SearchFileViewModel): Function<ConfigState, FileSearchRequest> {

    override fun apply(it: ConfigState) = FileSearchRequest(
        queryOptions = FileSearchQuery(
            str = it.query,
            teamIndex = it.currentTeamIndex,
            type = SearchFileViewModel.toSearchType(viewModel, it.currentCategory)
        ),
        method = viewModel.searchFileOnRemote,
        disposable = viewModel.compositeDisposable,
        mapper = viewModel.fileMapper
    )
}
