/*
 * Mutable view state holding the team list, the selected team, the loading state and the current
 * box, which defaults to the inbox.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.TeamLicenseInfo

data
class NoteSearchViewState(
    var teams: List<TeamInfo> = listOf(),
    var selectedTeam: TeamInfo = TeamInfo().apply {
        index = 0L
        name = ""
        status = "approval"
        time = 0
        inviteUser = ""
        departments = ArrayList()
        users = ArrayList()
        userRoles = ArrayList()
        selected = false
        usedSizeMb = 0L
        sizeLimitMb = 0L
        plan = "standard"
        license = TeamLicenseInfo().apply {
            licenseType = "standard"
            startDate = ""
        }
    },
    var loadingState: LoadingState = LoadingState.COMPLETE,
    var currentBox: NoteBox = NoteBox.INBOX
)
