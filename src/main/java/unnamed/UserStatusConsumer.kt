/*
 * Writes each received user status update to the database through the presenter's db, passing the
 * update's team index and the holder's team index.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.response.UserStatusUpdate
import io.reactivex.functions.Consumer

internal class UserStatusConsumer<T>(
    private val teamRef: TeamIndexHolder,
    private val notificationStore: UserProfileEditPresenter) :
        Consumer<List<UserStatusUpdate>> {

    override fun accept(updateList: List<UserStatusUpdate>) {
        updateList.forEach {
            // A null status or memo is written as an empty string.
            notificationStore.db.updateUserStatus(
                    it.teamIndex, teamRef.teamIndex, null, null, null, null, null,
                    it.userStatus ?: "",
                    it.memo ?: "")
        }
    }
}
