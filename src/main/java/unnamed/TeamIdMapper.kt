/*
 * Maps a team list to its index values, keeping order and duplicates.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Function

object TeamIdMapper: Function<List<TeamInfo>, List<Long>> {

    override fun apply(it: List<TeamInfo>) = it.map { it.index }
}
