/*
 * Holds two mappers. TeamListMapper turns each TeamInfo into a Team2 built from its index and
 * name, keeping the input order. TeamInfoMapper keeps only the TeamInfo from a pair and drops the
 * second value.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Function

internal object TeamListMapper : Function<List<TeamInfo>, List<Team2>> {
    override fun apply(it: List<TeamInfo>): List<Team2> {
        // The list is given the input's size up front; empty input gives an empty list.
        val list = ArrayList<Team2>(it.size)
        for (teamInfo in it) {
            list.add(Team2(teamInfo.index, teamInfo.name))
        }
        return list
    }

}

class TeamInfoMapper : Function<Pair<TeamInfo, Any?>, TeamInfo> {
    override fun apply(t: Pair<TeamInfo, Any?>): TeamInfo {
        return t.first
    }

    companion object {
        /**
         * A shared instance; the mapper keeps no state, so one instance serves every caller.
         */
        val INSTANCE = TeamInfoMapper()
    }
}
