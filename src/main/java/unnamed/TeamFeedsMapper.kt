/*
 * Builds the FeedGroup2 list for a map from team index to feed indices. It fetches from the
 * repository's data source and passes this mapper and the map to FeedsMapper inside the call to a.
 */
package unnamed

import io.reactivex.functions.Function

internal class TeamFeedsMapper(private val repository: FeedGroupRepository2) : Function<LinkedHashMap<Long, MutableList<Long>>, List<FeedGroup2>> {
    override fun apply(teamFeedsMap: LinkedHashMap<Long, MutableList<Long>>): List<FeedGroup2> {
        return repository
            .dataSource
            .fetch()
            .a(FeedsMapper(this, teamFeedsMap))
    }
}
