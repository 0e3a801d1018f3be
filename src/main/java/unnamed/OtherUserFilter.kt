/*
 * RxJava function returning a new list of the selected users whose user index differs from the
 * given user's, keeping order and duplicates.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

class OtherUserFilter<T, R>(private val results: List<SelectedUser>) : Function<UserInfo, Collection<SelectedUser>> {

    override fun apply(info: UserInfo): Collection<SelectedUser> {
        val collection = ArrayList<SelectedUser>()

        for (item in results) {
            if (item.user.index != info.index) {
                collection.add(item)
            }
        }

        return collection
    }
}
