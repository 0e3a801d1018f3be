package unnamed

import com.dorvira.teamup.api.retrofit.response.UserStatus
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

/**
 * The user states a team offers (v3/team/{team}/userstatus), kept per team once loaded, so a
 * chosen state's name can be turned back into its index for the update request.
 */
class UserStatusRepository(private val api: ApiClient = ApiClient.getInstance()) {

    private val statusesByTeam = ConcurrentHashMap<Long, List<UserStatus>>()

    /** Loads the team's states from the server and keeps them. */
    fun loadStatuses(teamIndex: Long): Single<List<UserStatus>> =
        api.authApi.getUserStatusList(teamIndex)
            .map { it.body() ?: emptyList() }
            .doOnSuccess { statusesByTeam[teamIndex] = it }

    /** The index of the team's state with this name, or null when it is not (yet) known. */
    fun findStatusId(teamIndex: Long, status: String): Int? =
        statusesByTeam[teamIndex]?.firstOrNull { it.name == status }?.index
}
