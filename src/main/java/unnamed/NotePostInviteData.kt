/*
 * Groups a list of users and a list of departments into one value.
 */
package unnamed

import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.UserInfo

data class NotePostInviteData(
    val users: List<UserInfo>,
    val departments: List<DepartmentInfo>
)
