package unnamed

import com.dorvira.teamup.data.model.OnlineChangeInfo
import com.dorvira.teamup.data.model.UserInfo
import java.util.concurrent.Callable

class PcStatusUseCase(
    @JvmField val pcStatusRepository: PcStatusRepository,
    @JvmField val userRepository: UserInfoRepository
) : SingleUseCase<List<UserInfo>, PcStatusUseCase.Params> {

    data class Params(
        val teamIndex: Long,
        val userIndices: List<Long>
    )
    /**
     * Keys are built in userIndices order, so the output keeps that order. Any error, including a
     * missing local user, is passed to EmptyOnError and yields an empty list.
     */
    override fun execute(parameter: Params): kj2<List<UserInfo>> {
        val userKeys = parameter.userIndices.map { userIdx ->
            UserCacheKey(userIdx, parameter.teamIndex)
        }

        return Lib.zip(
            pcStatusRepository.getStatus(parameter.teamIndex, parameter.userIndices),
            kj2.b(Callable { userRepository.getLocalUsers(userKeys.toSet()) })
        ).e(UserStatusMapper(userKeys))
            .g(EmptyOnError.instance)
    }

    class UserStatusMapper(@JvmField val userKeys: List<UserCacheKey>) : lk2<hz2<OnlineChangeInfo, Map<UserCacheKey, UserInfo>>, List<UserInfo>> {
        override fun apply(result: hz2<OnlineChangeInfo, Map<UserCacheKey, UserInfo>>): List<UserInfo> {
            return userKeys.map { key ->
                val user = result.d[key] ?: throw IllegalStateException("User count is not match")
                // Status maps are keyed by the user index as a string. An absent entry keeps the
                // cached status.
                user.pcStatus = result.b.users[user.index.toString()] ?: user.pcStatus
                user.mobileStatus = result.b.usersMobile[user.index.toString()] ?: user.mobileStatus

                user
            }
        }
    }
    class EmptyOnError : lk2<Throwable, List<UserInfo>> {
        override fun apply(error: Throwable): List<UserInfo> {
            return listOf()
        }

        companion object {
            @JvmField
            val instance = EmptyOnError()
        }
    }
}
