package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

class ConstantUserMapper(private val user: UserInfo) : Function<List<*>, UserInfo> {
    /**
     * The list contents are ignored; the same user is always returned.
     */
    override fun apply(o: List<*>): UserInfo {
        return this.user
    }
}
