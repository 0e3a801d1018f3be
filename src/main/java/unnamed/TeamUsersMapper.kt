/*
 * Takes the second value of an incoming pair as a user list and passes it to the loader's
 * fillUsers with the stored request and user.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

internal class TeamUsersMapper<T, R> constructor(
    private val outer: UserInfoLoader.Fetch,
    private val request: TaskRecord,
    private val userInfo: UserInfo
) : Function<T, R> {
    override fun apply(t: T) =
        outer.loader.fillUsers(request, userInfo, (t as Pair2<*, *>).second as List<*>) as R
}
