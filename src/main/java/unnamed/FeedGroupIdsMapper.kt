/*
 * Rx mapping step that passes the incoming id list, the owner's team feeds map and the captured
 * favorite ids to calculateFeedGroup.
 */
package unnamed

import io.reactivex.functions.Function

internal class FeedGroupIdsMapper<T, R> constructor(
    private val owner: FeedsMapper,
    private val favoriteIds: ArrayList<*>
) : Function<T, R> {
    override fun apply(o: T & Any): R {
        val feedGroupIds = o as List<*>
        val feedGroups = owner.parent.presenter.calculateFeedGroup(owner.teamFeedsMap, favoriteIds, feedGroupIds)
        return feedGroups as R
    }
}
