/*
 * Resolves the user for a tag entry by reading the stored user for the parameter's team and the
 * tag's user id. When no user is stored it falls back to a default user, then pairs the result
 * with the tag.
 */
package unnamed

import com.dorvira.teamup.data.model.TagUserInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Single
import io.reactivex.functions.Function

class UserByTagMapper constructor(
        private val repository: GetPostTags,
        private val teamIndexSource: GetPostTags.Param.UserParam)
    : Function<TagUserInfo, Single<Pair<UserInfo, TagUserInfo?>>> {

    override fun apply(source: TagUserInfo): Single<Pair<UserInfo, TagUserInfo?>> {
        val tagUserInfo = source
        val userInfoRequestObservable =
                repository.userRepository.getDatabaseUser(
                        teamIndexSource.teamIndex, tagUserInfo.userId)
                        .switchIfEmpty(repository.userRepository.getDefaultUser(
                                teamIndexSource.teamIndex, tagUserInfo.userId))

        return userInfoRequestObservable.map(TagUserPairMapper(tagUserInfo))
    }
}
