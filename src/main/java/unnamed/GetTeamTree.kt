/*
 * Loads a team's tree through the team repository, keyed by the team index.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.Single

class GetTeamTree(private val teamRepository: TeamRepository) : SingleUseCase<TeamInfo, GetTeamTree.Param> {
    override fun execute(parameter: Param): Single<TeamInfo> {
        return teamRepository.getTeamTree(parameter.teamIndex)
    }

    data class Param(val teamIndex: Long)
}
