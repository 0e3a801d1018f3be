package unnamed

import com.dorvira.teamup.data.model.OnlineChangeInfo
import io.reactivex.Single

/**
 * Who is online (pc and mobile status) in a team.
 */
class PcStatusRepository(private val api: ApiClient, private val db: EstDatabase) {

    /** The status of the given users, as the server tells it now. */
    fun getStatus(teamIndex: Long, userIndices: List<Long>): Single<OnlineChangeInfo> = api.getPcStatuses(teamIndex, userIndices)

    /** The status of every member of the team, written into the stored members. */
    fun getPcStatus(teamIndex: Long): Single<OnlineChangeInfo> = api.getPcStatuses(teamIndex, listOf())
        .doOnSuccess { info ->
            db.open()
            val users = info.users.orEmpty().keys + info.usersMobile.orEmpty().keys
            for (user in users) {
                val values = android.content.ContentValues()
                info.users?.get(user)?.let { values.put("pc_status", it) }
                info.usersMobile?.get(user)?.let { values.put("mobile_status", it) }
                db.db.update("UserInfo", values, "team_index = ? AND idx = ?", arrayOf(teamIndex.toString(), user))
            }
        }
}
