/*
 * Holds the invite selection while a note is posted, and every change returns a new copy instead
 * of mutating it. Choosing a team starts an empty selection map and user list. Replacing the
 * selected map keeps the team but also clears the users.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.UserInfo

data class NotePostInviteState(
    val invited: InviteSelection = InviteSelection()
) {
    // user management
    fun getUsers(): List<UserInfo> {
        // Unwraps the selected entries into their UserInfo values, in list order.
        return invited.users.map { it.user }
    }

    // creation
    fun withTeam(newTeam: TeamInfo) =
        copy(
            invited = InviteSelection(
                team = newTeam,
                selectedMap = LinkedHashMap(),
                users = emptyList()
            )
        )

    // modification
    fun withSelectedMap(selectedMap: LinkedHashMap<String, SelectableItem>) =
        copy(
            invited = InviteSelection(
                team = invited.team,
                selectedMap = selectedMap,
                users = emptyList()
            )
        )
}
