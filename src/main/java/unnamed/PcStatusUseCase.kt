/*
 * Fetches remote online status for a team's users and merges it into the locally stored UserInfo
 * objects. execute zips the repository's status Single with a deferred local lookup.
 * UserStatusMapper sets each user's PC and mobile status in request order, and EmptyOnError turns
 * any failure into an empty list.
 */
package unnamed

import com.dorvira.teamup.data.model.OnlineChangeInfo
import com.dorvira.teamup.data.model.UserInfo
import java.util.concurrent.Callable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Singles

class PcStatusUseCase(
    @JvmField val pcStatusRepository: PcStatusRepository,
    @JvmField val userRepository: UserInfoRepository
) : SingleUseCase<List<UserInfo>, PcStatusUseCase.Params> {

    data class Params(
        val teamIndex: Long,
        val userIndices: List<Long>
    )
    override fun execute(parameter: Params): Single<List<UserInfo>> {
        /**
         * Makes one key per requested index, in order. Duplicates stay, so a repeated index yields
         * the same user twice.
         */
        val userKeys = parameter.userIndices.map { userIdx ->
            UserCacheKey(userIdx, parameter.teamIndex)
        }

        return Singles.zip(
            pcStatusRepository.getStatus(parameter.teamIndex, parameter.userIndices),
            Single.fromCallable(Callable { userRepository.getLocalUsers(userKeys.toSet()) })
        ).map(UserStatusMapper(userKeys))
            .onErrorReturn(EmptyOnError.instance)
    }

    class UserStatusMapper(@JvmField val userKeys: List<UserCacheKey>) : Function<Pair<OnlineChangeInfo, Map<UserCacheKey, UserInfo>>, List<UserInfo>> {
        override fun apply(result: Pair<OnlineChangeInfo, Map<UserCacheKey, UserInfo>>): List<UserInfo> {
            return userKeys.map { key ->
                val user = result.second[key] ?: throw IllegalStateException("User count is not match")
                // Both status maps are keyed by the user's index as a string; a missing entry
                // keeps the user's current value.
                user.pcStatus = result.first.users[user.index.toString()] ?: user.pcStatus
                user.mobileStatus = result.first.usersMobile[user.index.toString()] ?: user.mobileStatus

                user
            }
        }
    }
    class EmptyOnError : Function<Throwable, List<UserInfo>> {
        override fun apply(error: Throwable): List<UserInfo> {
            return listOf()
        }

        companion object {
            @JvmField
            val instance = EmptyOnError()
        }
    }
}
