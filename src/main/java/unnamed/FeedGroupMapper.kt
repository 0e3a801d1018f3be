/*
 * Maps a FeedGroup to the repository's fetch for its feedGroupId, transforming that result with a
 * FeedGroupBinder built from the original group.
 */
package unnamed

import com.dorvira.teamup.data.model.FeedGroup
import io.reactivex.functions.Function

class FeedGroupMapper<T, R>(private val owner: FeedGroupMapper2) : Function<T, R> {
    override fun apply(feedGroup: T & Any): R {

        val id = (feedGroup as FeedGroup).feedGroupId

        val dataFactory = owner.feedRepository.fetchFeedGroup(id)

        return dataFactory.map(FeedGroupBinder(feedGroup)) as R
    }
}
