package unnamed

import com.dorvira.teamup.data.model.FeedGroup
import com.dorvira.teamup.data.model.FeedGroupInfo
import io.reactivex.Single

/**
 * Fetches a feed group as the server has it now, from the FeedGroup the create call answers with
 * or from its id.
 */
class FeedGroupMapper2(val feedRepository: FeedRepository):
    SingleUseCase<FeedGroupInfo, Any> {

    override fun execute(parameter: Any): Single<FeedGroupInfo> {
        val id = if (parameter is FeedGroup) parameter.feedGroupId else parameter as Long
        return feedRepository.fetchFeedGroup(id)
    }
}
