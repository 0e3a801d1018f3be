package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo
import io.reactivex.functions.Function

/**
 * Returns the first group whose feedGroupId equals feedGroupIndex; none throws
 * NoSuchElementException, which fails the stream.
 */
class FeedGroupFinder(private val feedGroupIndex: Long) :
    Function<List<FeedGroupInfo>, FeedGroupInfo> {
    override fun apply(groups: List<FeedGroupInfo>): FeedGroupInfo {
        return groups.first { it.feedGroupId == feedGroupIndex }
    }
}
