package unnamed

import com.dorvira.teamup.data.model.TagUserInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

/**
 * A user found by a mention search, completed from the user's stored profile: the profile image
 * and, as its label, the department.
 */
class TagUserInfoMapper(private val owner: GetPostTags) : Function<Pair<UserInfo, TagUserInfo?>, TagUserInfo> {
    override fun apply(pair: Pair<UserInfo, TagUserInfo?>): TagUserInfo {
        val user = pair.first
        val tag = pair.second ?: TagUserInfo().apply {
            userId = user.userId
            name = user.name
        }
        tag.profile = user.profileImage
        tag.label = user.department?.name ?: ""
        return tag
    }
}
