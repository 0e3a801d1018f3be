/*
 * Builds a team's TeamInfo by zipping its team tree with its PC status, both fetched by teamIndex,
 * and mapping the pair through TeamInfoMapper. The result succeeds only once both sources do; an
 * error from either fails it.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles

class GetTeamTreeChange(
        private val teamRepository: TeamRepository,
        private val pcStatusRepository: PcStatusRepository,
        departmentRepository: DepartmentInfoRepository,
        userRepository: UserInfoRepository
) : SingleUseCase<TeamInfo, GetTeamTreeChange.Param> {
    override fun execute(parameter: Param): Single<TeamInfo> {
        return Singles
                .zip(teamRepository.getTeamTree(parameter.teamIndex),
                        pcStatusRepository.getPcStatus(parameter.teamIndex))
                .map(TeamInfoMapper.INSTANCE)
                .doOnSuccess(NoOpConsumer.INSTANCE)
    }

    data class Param(val teamIndex: Long)
}
