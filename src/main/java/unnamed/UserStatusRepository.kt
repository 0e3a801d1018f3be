package unnamed

import com.dorvira.teamup.api.retrofit.response.UserStatus
import io.reactivex.Single

/**
 * The user states a team offers (v3/team/{team}/userstatus), kept per team once loaded as names to
 * indices (StatusListConsumer; the default "none" name first, as -1), so a chosen state's name can
 * be turned back into its index for the update request.
 */
class UserStatusRepository(private val api: ApiClient = ApiClient.getInstance()) {

    private val statusMaps = MapCache()

    /** Loads the team's states from the server and keeps them. */
    fun loadStatuses(teamIndex: Long): Single<List<UserStatus>> =
        api.authApi.getUserStatusList(teamIndex)
            .map { it.body() ?: emptyList() }
            .doOnSuccess(StatusListConsumer<List<UserStatus>>(statusMaps, teamIndex))

    /** The team's state names (the default "none" among them), loaded from the server. */
    fun loadStatusNames(teamIndex: Long): Single<List<String>> =
        loadStatuses(teamIndex).map(KeyLookupMapper<List<UserStatus>, List<String>>(statusMaps, teamIndex))

    /**
     * The index of the team's state with this name (0, which clears the state, for the default
     * name), or null when it is not (yet) known.
     */
    fun findStatusId(teamIndex: Long, status: String): Int? =
        statusMaps.map[teamIndex]?.get(status)?.coerceAtLeast(0)
}
