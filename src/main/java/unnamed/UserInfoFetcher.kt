/*
 * RxJava function that fills a UserInfo with the user's online status from the PC status
 * repository.
 */
package unnamed

import com.dorvira.teamup.data.model.OnlineChangeInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Maybe
import io.reactivex.functions.Function

class UserInfoFetcher constructor(
    private val service: GetUserProfile,
    private val teamIndex: Long,
    private val userIndex: Long
) : Function<UserInfo, Maybe<UserInfo>> {

    override fun apply(o: UserInfo): Maybe<UserInfo> {
        return service.pcStatusRepository
            .getStatus(teamIndex, listOf(userIndex))
            .map(OnlineStatusMapper<OnlineChangeInfo, UserInfo>(o))
            .onErrorReturnItem(o)
            .toMaybe()
    }
}
