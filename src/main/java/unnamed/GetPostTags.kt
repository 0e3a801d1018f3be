/*
 * Fetches tag candidates from the edge API, with the Param subtype choosing feed or user tags.
 * Feed results become TagFeedInfo objects inline and are wrapped in FeedTags; user results go
 * through TagUserMapper, are resolved one at a time by UserByTagMapper, converted by
 * TagUserInfoMapper, collected, wrapped by ListWrapMapper and cast to TagResult.
 */
package unnamed

import com.dorvira.teamup.data.model.TagFeedInfo
import com.dorvira.teamup.data.model.TagUserInfo
import io.reactivex.Single

class GetPostTags(
    val restApi: ApiClient,
    val userRepository: UserInfoRepository,
    val departmentRepository: DepartmentInfoRepository
) : SingleUseCase<GetPostTags.TagResult, GetPostTags.Param> {

    override fun execute(
        parameter: Param
    ): Single<TagResult> {
        // Param is sealed, so this when needs no else branch; in the user branch, flattening and
        // then toList still emits exactly one list, which is empty when searchedUsers is empty.
        return when (parameter) {
            is Param.FeedParam ->
                restApi.edgeApi.getFeedTags(parameter.teamIndex, parameter.counts, parameter.startIndex, parameter.partialIndex)
                    .map { result -> result.searchedFeeds.map { TagFeedInfo().apply { feedGroup = it.feedGroupIndex; groupName = it.feedGroupName; feedId = it.feedIndex; userId = it.userIndex; length = it.contentLength; content = it.content } } }
                    .map { TagResult.FeedTags(it) }
            is Param.UserParam ->
                restApi.edgeApi.getTeamUserTags(parameter.teamIndex, parameter.count, parameter.startIndex, parameter.query)
                    .map { it.searchedUsers }
                    .map(TagUserMapper)
                    .flattenAsObservable { it }
                    // Resolve the user of each tag
                    .flatMapSingle(UserByTagMapper(this, parameter))
                    .map(TagUserInfoMapper(this))
                    .toList()
                    .map(ListWrapMapper)
                    .cast(TagResult::class.java)
        }
    }

    /**
     * Both requests carry teamIndex and startIndex, but FeedParam adds partialIndex where
     * UserParam takes a query string.
     */
    sealed class Param {
        data class FeedParam(
            val teamIndex: Long,
            val counts: Int,
            val startIndex: Int,
            val partialIndex: Long
        ) : Param()
        data class UserParam(
            val teamIndex: Long,
            val count: Int,
            val startIndex: Int,
            val query: String
        ) : Param()
    }
    sealed class TagResult {
        data class FeedTags(val tags: List<TagFeedInfo>) : TagResult()
        data class UserTags(val tags: List<TagUserInfo>) : TagResult()
    }
}
