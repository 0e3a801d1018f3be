package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo

/**
 * Declares no members of its own beyond the repository it holds.
 */
class FeedGroupMapper2(val feedRepository: FeedRepository):
    SingleUseCase<FeedGroupInfo, Any>
