package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Consumer

class UserInfoConsumer<T>(private val db: UserInfoRepository, val userId: Long) : Consumer<UserInfo> {
    override fun accept(t: UserInfo) {
        // The fetched profile is stored for the team it was asked for (userId holds the team index
        // at the caller, GetUserProfile).
        t.teamId = userId
        db.db.updateUsers(listOf(t))
    }
}
