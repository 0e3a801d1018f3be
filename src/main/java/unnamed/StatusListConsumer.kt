/*
 * Builds a map from status name to index for userId and caches it in store.cache, starting with
 * the localized default status mapped to -1.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.response.UserStatus
import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.hshi.R

import java.util.Collections
import io.reactivex.functions.Consumer

class StatusListConsumer<T>(val store: MapCache, val userId: Long) : Consumer<List<UserStatus>> {
    override fun accept(statuses: List<UserStatus>?) {
        val list = statuses!!
        // Sorts the received list in place.
        if (list.size > 1) {
            Collections.sort(list, UserStatusComparator())
        }

        // mutableMapOf keeps insertion order, so the default entry comes first and the statuses
        // follow in sorted order.
        val statusMapList = mutableMapOf<String, Int>()
        statusMapList.put(TeamUPApplication.getLocalizedContext().getString(R.string.profile_status_default), -1)

        // A repeated name, or a name equal to the default label, overwrites the earlier index.
        for (userStatus in list) {
            statusMapList.put(userStatus.name, userStatus.index)
        }
        store.cache.put(userId, statusMapList)
    }
}
