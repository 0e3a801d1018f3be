/*
 * Converts team user tags into new TagUserInfo objects, one per tag in the same order, copying
 * each user index and name.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.response.TeamUserTag
import com.dorvira.teamup.data.model.TagUserInfo
import io.reactivex.functions.Function

object TagUserMapper : Function<List<TeamUserTag>, List<TagUserInfo>> {
    override fun apply(t: List<TeamUserTag>): List<TagUserInfo> {
        return t.map {
            TagUserInfo().apply {
                userId = it.userIndex
                name = it.userName
            }
        }
    }
}
