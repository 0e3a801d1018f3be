/*
 * Error handler that returns the team state to its initial loading state, then posts the mapped
 * error as a new view state.
 */
package unnamed

class ShowErrorAction(private val owner: TeamListViewModel) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        owner.updateTeamState(
            owner.teamState.copy(loadingState = LoadingState.LOADING_INITAIL),
            false
        )
        owner.viewStates.postValue(owner.mapError(it))
    }
}
