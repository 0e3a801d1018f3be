package unnamed

import com.dorvira.teamup.data.model.TeamInfo

internal class TeamInfoListLambda(private val presenter: TeamListViewModel) : (List<TeamInfo>) -> Unit {

    override fun invoke(p1: List<TeamInfo>) {
        // An empty list leaves both states unchanged; otherwise the first team becomes selected
        // (shown by the team picker) and searched.
        if(p1.isNotEmpty()) {
            presenter.updateTeamState(presenter.teamState.copy(teams = p1, selectedTeam = p1[0],
                loadingState = LoadingState.COMPLETE))
            presenter.updateSearchState(presenter.searchState.copy(searchTeamIndex = p1[0].index), notify = false)
        }
    }
}
