package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Deletes the stored teams the server no longer lists (TeamSubtractor, TeamIdMapper, then
 * ListCacheMapper's delete), then passes the list on.
 */
class DeleteTeamsMapper(private val deleteTeams: DeleteTeams) : Function<List<Team2>, Observable<List<Team2>>> {
    override fun apply(teams: List<Team2>): Observable<List<Team2>> {
        val listed = teams.map { TeamInfo().apply { index = it.teamIndex } }
        val gone = TeamIdMapper.apply(TeamSubtractor.apply(Pair(ArrayList(EstDatabase.getDatabase().teams), listed)))
        return (ListCacheMapper(deleteTeams).apply(gone) as Single<*>).toObservable().map { teams }
    }
}
