/*
 * RxJava mapper that copies a user's PC and mobile online status out of an OnlineChangeInfo and
 * returns the same UserInfo. Both lookups use the user's index as a string key.
 */
package unnamed

import com.dorvira.teamup.data.model.OnlineChangeInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

class OnlineStatusMapper<T, R>(val userInfo: UserInfo) : Function<T, R> {
    override fun apply(t: T & Any): R {
        t as OnlineChangeInfo
        userInfo.pcStatus = t.users[userInfo.index.toString()]
        userInfo.mobileStatus =
            t.usersMobile[userInfo.index.toString()]
        return userInfo as R
    }
}
