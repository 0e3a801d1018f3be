/*
 * Pairs each emitted user with the same tag info fixed at construction.
 */
package unnamed

import com.dorvira.teamup.data.model.TagUserInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

class TagUserPairMapper(private val tagUserInfo: TagUserInfo): Function<UserInfo, Pair<UserInfo, TagUserInfo?>> {

    override fun apply(it: UserInfo) = Pair(it, tagUserInfo)
}
