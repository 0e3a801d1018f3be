/*
 * Passes the team and the user from each pair, in that order, to the owner's current view through
 * showTeam.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.UserInfo

class TeamUserPairHandler(private val owner : ProfileOwner) : ((Pair<TeamInfo, UserInfo>) -> Unit) {
    override fun invoke(p1: Pair<TeamInfo, UserInfo>) {
        val teamView = owner.view

        teamView.showTeam(p1.first, p1.second)
    }
}
