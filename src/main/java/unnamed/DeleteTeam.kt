package unnamed

import io.reactivex.Single

/**
 * Forgets a team the user left or was blocked from: its members, departments and the team itself
 * are removed from the local database (TeamRepository.deleteTeam). Emits the removed team's index.
 */
class DeleteTeam(
        private val teamRepository: TeamRepository,
        private val pcStatusRepository: PcStatusRepository,
        private val departmentRepository: DepartmentInfoRepository,
        private val userRepository: UserInfoRepository
) {
    sealed class Target {
        data class Team(val teamIndex: Long) : Target()
    }

    data class Param(val target: Target)

    fun execute(parameter: Param): Single<Long> = when (val target = parameter.target) {
        is Target.Team -> teamRepository.deleteTeam(target.teamIndex).toSingleDefault(target.teamIndex)
    }
}
