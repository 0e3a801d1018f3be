package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Deletes the stored teams the server no longer lists, then passes the list on.
 */
class DeleteTeamsMapper(private val deleteTeams: DeleteTeams) : Function<List<Team2>, Observable<List<Team2>>> {
    override fun apply(teams: List<Team2>): Observable<List<Team2>> {
        val gone = EstDatabase.getDatabase().teams.map { it.index } - teams.map { it.teamIndex }
        return deleteTeams.execute(DeleteTeams.Param(gone)).andThen(Observable.just(teams))
    }
}
