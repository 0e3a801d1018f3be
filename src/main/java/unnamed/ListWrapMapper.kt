/*
 * Wraps a list of tagged users in a UserTags result, though the declared output type is Any.
 */
package unnamed

import com.dorvira.teamup.data.model.TagUserInfo
import io.reactivex.functions.Function

object ListWrapMapper : Function<List<TagUserInfo>, Any> {
    override fun apply(t: List<TagUserInfo>): GetPostTags.TagResult.UserTags {
        return GetPostTags.TagResult.UserTags(t)
    }
}
