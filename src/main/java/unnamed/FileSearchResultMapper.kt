package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Loads and stores the whole tree of one team.
 */
class FileSearchResultMapper(private val getTeamTree: GetTeamTree) : Function<Team2, Single<TeamInfo>> {
    override fun apply(team: Team2): Single<TeamInfo> = getTeamTree.execute(GetTeamTree.Param(team.teamIndex))
}
