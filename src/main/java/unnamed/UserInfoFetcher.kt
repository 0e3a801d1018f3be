package unnamed

import com.dorvira.teamup.data.model.UserInfo

class UserInfoFetcher constructor(
    private val service: GetUserProfile,
    private val teamIndex: Long,
    private val userIndex: Long
) : Function<UserInfo, Any?> {

    override fun apply(o: UserInfo): Any? {
        return service.pcStatusRepository
            .getPcStatus(teamIndex, userIndex)
            .map(OnlineStatusMapper(o))
            .onErrorReturnItem(o)
            .toObservable()
    }
}
