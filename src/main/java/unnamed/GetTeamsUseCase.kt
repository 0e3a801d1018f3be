package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.Single

/**
 * The user's teams as the server lists them now (v1/teams).
 */
class GetTeamsUseCase(private val teamRepository: TeamRepository) : SingleUseCase<List<TeamInfo>, Unit> {
    override fun execute(parameter: Unit): Single<List<TeamInfo>> = teamRepository.getTeams().map { it }
}
