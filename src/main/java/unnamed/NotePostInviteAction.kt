/*
 * Actions for inviting users to a note post: invite selected indices from a team, or report users
 * split into valid and invalid lists.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.UserInfo

sealed class NotePostInviteAction {

    data class Invite(
        val teamInfo: TeamInfo,
        val selectedIndices: List<Long>
    ): NotePostInviteAction()

    data class ValidUserData(
        val validUsers: List<UserInfo>,
        val invalidUsers: List<UserInfo>
    ): NotePostInviteAction()
}
