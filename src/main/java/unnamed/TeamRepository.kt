package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The user's teams: the list from the server and each team's tree (departments and members),
 * which is stored in the database.
 */
class TeamRepository(@JvmField val client: ApiClient, @JvmField val db: EstDatabase) {

    /** The teams as the server lists them now (v1/teams); none gives an empty list. */
    fun getTeams(): Observable<ArrayList<TeamInfo>> =
        client.authApi.getTeams().map { ArrayList(it) }.toSingle(ArrayList()).toObservable()

    /** Loads the whole tree of the team and stores it in place of the old one. */
    fun getTeamTree(teamIndex: Long): Single<TeamInfo> = client.authApi.getTeam(teamIndex, true, true)
        .doOnSuccess { team ->
            db.open()
            synchronized(EstDatabase::class.java) {
                deleteRows(teamIndex, false)
                TeamInfoWriter().saveTeam(db, db.db, team)
            }
        }

    /** Forgets a team the user no longer belongs to. */
    fun deleteTeam(teamIndex: Long): Completable = Completable.fromAction {
        db.open()
        deleteRows(teamIndex, true)
    }

    private fun deleteRows(teamIndex: Long, withTeam: Boolean) {
        val args = arrayOf(teamIndex.toString())
        db.db.delete("UserInfo", "team_index = ?", args)
        db.db.delete("DepartmentInfo", "team_index = ?", args)
        if (withTeam) db.db.delete("TeamInfo", "idx = ?", args)
    }
}
