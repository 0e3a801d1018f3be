package unnamed

class ShowErrorAction(private val owner: TeamListViewModel) : Function1<Throwable, Unit> {

    /**
     * The loading state is reset to its initial value before the error is emitted, so observers
     * never see an error while still loading.
     */
    override fun invoke(it: Throwable) {
        owner.updateTeamState(
            owner.currentState().copy(loadingState = LoadingState.LoadingInitial()),
            false,
            1
        )
        owner.viewStates.onNext(owner.toError(it))
    }
}
