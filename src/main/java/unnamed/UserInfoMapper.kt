/*
 * Wraps a single UserInfo in a one-element list, returned as Any?.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

object UserInfoMapper : Function<UserInfo, Any?> {
    override fun apply(userInfoFromDB: UserInfo): Any? {
        return listOf(userInfoFromDB)
    }
}
