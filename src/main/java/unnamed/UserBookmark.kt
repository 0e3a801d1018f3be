/*
 * A path paired with a list of users.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo

data class UserBookmark(
    val path: String,
    val users: List<UserInfo>)
