package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class RestoreStateConsumer(private val viewModel: TeamListViewModel) : Consumer<Disposable> {

    /**
     * Runs on subscription and copies teamState so that only loadingState changes, to loading.
     */
    override fun accept(disposable: Disposable) {
        viewModel.updateTeamState(viewModel.teamState.copy(
            loadingState = LoadingState.LOADING
        ))
    }
}
