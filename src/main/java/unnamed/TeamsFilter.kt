/*
 * Removes repeated teams, keeping the first of each index and the list's order.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Function

/** Each team once, by index. */
object TeamsFilter : Function<List<TeamInfo>, List<TeamInfo>> {
    override fun apply(teams: List<TeamInfo>): List<TeamInfo> = teams.distinctBy { it.index }
}
