/*
 * Fetches a user profile as a stream that emits the stored copy first and then the server copy,
 * each at most once. A positive organization index selects org-scoped lookups on both sides, while
 * zero or a negative index uses the plain ones.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Maybe
import io.reactivex.Observable

class GetUserProfile(
        val departmentRepository: DepartmentInfoRepository,
        private val userRepository: UserInfoRepository,
        val pcStatusRepository: PcStatusRepository)
    : UseCase<UserInfo, GetUserProfile.Params> {

    override fun execute(parameter: Params): Observable<UserInfo> {
        val teamIndex = parameter.teamIndex
        val userIndex = parameter.userIndex
        val userOrgIndex = parameter.userOrgIndex

        val databaseUser: Maybe<UserInfo> =
                if (userOrgIndex <= 0) {
                    userRepository.getDatabaseUser(teamIndex, userIndex)
                } else {
                    userRepository.getDatabaseUserInOrg(teamIndex, userIndex, userOrgIndex)
                }.map(DepartmentAttacher(this))

        val databaseUserObservable = databaseUser.toObservable()

        // The raw response goes to UserInfoConsumer before mapping, and UserInfoFetcher then turns
        // the mapped user into a Maybe, so an empty result ends the remote part without an item.
        val userRequest: Maybe<UserInfo> =
                if (userOrgIndex <= 0) {
                    userRepository.api.getUserProfile(teamIndex, userIndex)
                            .doOnSuccess(UserInfoConsumer<Any>(userRepository, teamIndex))
                } else {
                    userRepository.api.authApi.getUserProfile(
                            userIndex, teamIndex, userOrgIndex)
                            .doOnSuccess(UserInfoConsumer<Any>(userRepository, teamIndex))
                }.map(UserDepartmentMapper(this, teamIndex))
                        .flatMap(UserInfoFetcher(this, teamIndex, userIndex))

        // concatWith subscribes to the remote request only after the local Maybe completes, so
        // with no stored user the server copy is the only item.
        val userRequestObservable = userRequest.toObservable()

        // Local data first, then the remote profile
        return databaseUserObservable.concatWith(userRequestObservable)
    }

    data class Params(
            val teamIndex: Long,
            val userIndex: Long,
            val userOrgIndex: Long)

    companion object {
        @JvmStatic
        fun getDepartmentRepository(p: GetUserProfile): DepartmentInfoRepository = p.departmentRepository
    }
}
