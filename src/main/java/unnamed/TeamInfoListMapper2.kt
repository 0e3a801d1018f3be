package unnamed

import com.dorvira.teamup.data.model.TeamInfo

object TeamInfoListMapper2 : ValueMapper<ArrayList<TeamInfo>, List<TeamInfo>> {

    /**
     * Delegates to TeamInfo.filterApproved, narrowing the ArrayList input to a plain List.
     */
    override fun apply(t: ArrayList<TeamInfo>): List<TeamInfo> = TeamInfo.filterApproved(t)
}
