package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class RestoreStateConsumer(private val viewModel: TeamListViewModel) : Consumer<Disposable> {

    /**
     * Runs on subscription and copies teamState so that only currentBox changes.
     */
    override fun accept(disposable: Disposable) {
        viewModel.updateTeamState(viewModel.teamState.copy(
            currentBox = LoadingState.Failure
        ))
    }
}
