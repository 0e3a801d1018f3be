package unnamed

import com.dorvira.teamup.data.model.TagUserInfo
import io.reactivex.functions.Function

class UserByTagMapper constructor(
        private val repository: GetPostTags,
        private val teamIndexSource: GetPostTags.Param.UserParam)
    : Function<Any, Any> {

    override fun apply(source: Any): Any {
        // The input must be TagUserInfo; anything else throws ClassCastException.
        val tagUserInfo = source as TagUserInfo
        val userInfoRequestObservable =
                repository.userRepository.getDatabaseUser(
                        teamIndexSource.teamIndex, tagUserInfo.userId())
                        .switchIfEmpty(repository.userRepository.getDefaultUser(
                                teamIndexSource.teamIndex, tagUserInfo.userId()))

        // If the database has no user, the default user is used; either is mapped with the tag
        // info.
        return userInfoRequestObservable.map(TagUserMapper(tagUserInfo))
    }
}
