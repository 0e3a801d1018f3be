/*
 * Pairs each incoming UserInfo with the one TitledRecord given at construction, record first.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

class UserPairMapper(private val owner: TitledRecord) : Function<UserInfo, Pair<TitledRecord, UserInfo>> {

    override fun apply(second: UserInfo): Pair<TitledRecord, UserInfo> {
        return Pair(owner, second)
    }
}
