/*
 * Closed set of modes: None, four kinds that each carry one Long id, and one carrying selected
 * users and departments.
 */
package unnamed

import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.UserInfo

sealed class RestoreMode {
    object None : RestoreMode()
    class ReplyAll(val id: Long) : RestoreMode()
    class Reply(val id: Long) : RestoreMode()
    class Forward(val id: Long) : RestoreMode()
    class Resend(val id: Long) : RestoreMode()
    class SelectedPeople(val users: List<UserInfo>, val departments: List<DepartmentInfo>) : RestoreMode()
}
