package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo
import io.reactivex.functions.Function

/**
 * Searches every list in the map and returns the first group whose feedGroupId equals
 * feedGroupIndex, or null.
 */
class FeedGroupFinder(private val feedGroupIndex: Long) :
    Function<LinkedHashMap<*, ArrayList<FeedGroupInfo>>, FeedGroupInfo> {
    override fun apply(map: LinkedHashMap<*, ArrayList<FeedGroupInfo>>): FeedGroupInfo? {
        return map.toMap().flatMap { it.value }.find { it.feedGroupId == feedGroupIndex }
    }
}
