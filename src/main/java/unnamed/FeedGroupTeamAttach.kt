package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo
import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Function

/** Pairs a team's feed groups with the team, for the team-to-groups map. */
open class FeedGroupTeamAttach(private val team: TeamInfo) :
    Function<ArrayList<FeedGroupInfo>, Pair<TeamInfo, ArrayList<FeedGroupInfo>>> {
    override fun apply(groups: ArrayList<FeedGroupInfo>) = Pair(team, groups)
}
