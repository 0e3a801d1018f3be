/*
 * Mapping step that hands the mapper's helper and map, the favorite ids and each incoming id list
 * to FeedGroupsHelper.combine.
 */
package unnamed

import io.reactivex.functions.Function
import java.util.ArrayList

class FeedGroupCombiner(
    val mapper: FavoriteFeedGroupMapper,
    val favoriteIds: ArrayList<Long>
) : Function<List<Long>, List<FeedGroupsAdapter.FeedGroup>> {

    override fun apply(t: List<Long>): List<FeedGroupsAdapter.FeedGroup> {
        return FeedGroupsHelper.combine(mapper.owner.helper, mapper.map, favoriteIds, t)
    }
}
