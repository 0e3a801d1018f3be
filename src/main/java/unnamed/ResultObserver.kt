/*
 * Turns the search state of the current data source into values on the view model's error or
 * loading mediator, and the mode picks which one.
 */
package unnamed

import androidx.lifecycle.Observer

// Mode 0 forwards search failures to errorData, mode 1 forwards the loading state to loadingData.
class ResultObserver(
    private val mode: Int,
    private val viewModel: SearchFileViewModel
) : Observer<SearchState> {
    override fun onChanged(state: SearchState?) {
        // The mode is fixed per observer. A mode other than 0 or 1 throws on the first change.
        when (mode) {
            0 -> {
                // A null state posts nothing in either mode.
                if (state != null) {
                    if (state is SearchState.Failure) {
                        // mapError runs with exit left false, so an HTTP error other than 403 or
                        // 406 becomes NoNetwork(false).
                        viewModel.errorData.postValue(viewModel.mapError(state.throwable))
                    } else if (state is SearchState.Empty) {
                        viewModel.errorData.postValue(SearchError.EmptyFiles)
                    }
                }
            }
            1 -> {
                if (state != null) {
                    if (state is SearchState.Loading) {
                        viewModel.loadingData.postValue(LoadingState.LOADING)
                    } else {
                        // Every state other than Loading, Failure and Empty included, ends the
                        // loading indicator.
                        viewModel.loadingData.postValue(LoadingState.COMPLETE)
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
