/*
 * Use case that invites users into a feed group and emits a FeedGroup for that group's index.
 */
package unnamed

import com.dorvira.teamup.api.request.PostInviteFeedGroupRequest
import com.dorvira.teamup.data.model.FeedGroup
import io.reactivex.Single

class CreateInviteFeedGroup(private val feedRepository: FeedRepository)
    : SingleUseCase<FeedGroup, CreateInviteFeedGroup.Param> {
    data class Param(val feedGroupIndex: Long,
                     val userIndices: List<Long>)

    override fun execute(parameter: Param): Single<FeedGroup> {
        /**
         * With no users there is nothing to post, so it emits FeedGroup(feedGroupIndex) without a
         * network call.
         */
        return if (parameter.userIndices.isEmpty()) {
            Single.fromCallable(CreateInviteFeedGroupCallable(parameter))
        } else {
            // The invite call completes without a value, and toSingleDefault turns that completion
            // into FeedGroup(feedGroupIndex).
            feedRepository.remoteSource.edgeApi.postInviteFeedGroup(
                parameter.feedGroupIndex,
                PostInviteFeedGroupRequest(parameter.userIndices))
                .toSingleDefault(FeedGroup(parameter.feedGroupIndex))
                .applyDefaults()
        }
    }
}
