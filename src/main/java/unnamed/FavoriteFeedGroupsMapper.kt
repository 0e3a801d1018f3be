/*
 * Maps favorite feed group ids to a Single of all feed group ids from the database.
 * FeedGroupIdsMapper gets this mapper and the favorites to continue the mapping.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.functions.Function

class FavoriteFeedGroupsMapper(
    private val loader: FavoriteFeedGroupsLoader,
    val favoriteFeedGroups: LinkedHashMap<Long, FeedGroup>
) : Function<ArrayList<Long>, Single<*>> {
    override fun apply(favoriteFeedGroupIds: ArrayList<Long>): Single<*> {
        return loader.repository.db.allFeedGroupIds.map(FeedGroupIdsMapper(this, favoriteFeedGroupIds))
    }
}
