/*
 * Treats the input as a list of favorite ids, fetches the fixed feed groups from the API, converts
 * them through the mappers, and combines the result with those ids.
 */
package unnamed

import io.reactivex.functions.Function
import java.util.ArrayList
import java.util.LinkedHashMap

class FavoriteFeedGroupMapper<T : Any, R>(
    val owner: FeedGroupFilter,
    val map: LinkedHashMap<*, *>
) : Function<T, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(favoriteFeedGroupIds: T): R {
        // This cast throws ClassCastException unless the input is an ArrayList.
        val ids = favoriteFeedGroupIds as ArrayList<Long>
        val repository = owner.owner.repository
        val fixedFeedGroups = repository.service.api.fixedFeedGroups
            .map(FeedGroupResponseMapper::toFeedGroups)
            .flatMap(FixedFeedGroupsMapper(repository))
        return fixedFeedGroups.map(FeedGroupCombiner(this, ids)) as R
    }

}
