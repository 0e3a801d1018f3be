package unnamed

import com.dorvira.teamup.data.model.UserInfo

class UserInfoConsumer<T>(private val db: UserInfoRepository, val userId: Long) : dk2<UserInfo> {
    override fun a(t: UserInfo) {
        // Each UserInfo goes through pv.a, then to pv.b with userId.
        pv.b(db.userInfo, userId, pv.a(t))
    }
}
