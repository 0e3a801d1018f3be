/*
 * Holds feed groups split three ways: per team, kept in insertion order by the LinkedHashMap, then
 * favorites, then a fixed list.
 */
package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo
import com.dorvira.teamup.data.model.TeamInfo

data class FeedGroupModel(
    val teamFeedsMap: LinkedHashMap<TeamInfo, ArrayList<FeedGroupInfo>>,
    val favoriteLists: ArrayList<FeedGroupInfo>,
    val getFixedLists: List<FeedGroupInfo>) {
}
