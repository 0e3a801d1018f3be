package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Consumer

class UserInfoConsumer<T>(private val db: UserInfoRepository, val userId: Long) : Consumer<UserInfo> {
    override fun accept(t: UserInfo) {
        // Each UserInfo goes through pv.a, then to pv.b with userId.
        pv.b(db.userInfo, userId, pv.a(t))
    }
}
