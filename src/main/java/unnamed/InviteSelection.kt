package unnamed

import com.dorvira.teamup.data.model.TeamInfo

/**
 * Who a note goes to: the team, the picked entries (departments and users, by key, in the order
 * picked) and the users they stand for once departments are expanded.
 */
data class InviteSelection(
    val team: TeamInfo? = null,
    val selectedMap: LinkedHashMap<String, SelectableItem> = LinkedHashMap(),
    val users: List<SelectedUser> = emptyList()
) {
    /** Only the users picked one by one, not those coming from a department. */
    fun selectedUsers(): List<SelectedUser> = selectedMap.values.filterIsInstance<SelectedUser>()
}
