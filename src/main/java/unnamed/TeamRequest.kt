package unnamed

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Reloads the user's teams after a team was made or joined in the web page, with each team's tree
 * (departments, members and their status), so the app shows the new team. Emits how many teams
 * the user has.
 */
class TeamRequest(
        private val teamRepository: TeamRepository,
        private val pcStatusRepository: PcStatusRepository,
        private val departmentRepository: DepartmentInfoRepository,
        private val userRepository: UserInfoRepository
) {
    sealed class Kind {
        /** Every team of the user. */
        object Default : Kind()
    }

    data class Params(val kind: Kind)

    fun execute(parameter: Params): Single<Int> {
        val getTeamTree = GetTeamTreeChange(teamRepository, pcStatusRepository, departmentRepository, userRepository)
        return when (parameter.kind) {
            Kind.Default -> teamRepository.getTeams().flatMap { teams ->
                Observable.fromIterable(teams)
                        .concatMapSingle { getTeamTree.execute(GetTeamTreeChange.Param(it.index)) }
                        .toList()
                        .map { teams.size }
            }
        }
    }
}
