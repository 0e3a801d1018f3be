/*
 * When a team is picked in the dialog, selects that team's index in the note search activity's
 * view model, then dismisses the dialog.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.ui.note.search.NoteSearchActivity
import com.dorvira.teamup.ui.search.message.SearchMessageSelectTeamDialog

class TeamSelectCallback(
        private val dialog: SearchMessageSelectTeamDialog,
        private val activity: NoteSearchActivity
) : SearchMessageSelectTeamDialog.OnTeamSelectedListener {
    override fun onTeamSelected(teamInfo: TeamInfo) {
        activity.viewModel.selectTeam(teamInfo.index)
        dialog.dismiss()
    }
}
