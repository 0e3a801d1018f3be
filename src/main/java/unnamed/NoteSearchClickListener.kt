/*
 * Click handler that asks the note search screen to show its team selection dialog.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.ui.note.search.NoteSearchActivity

class NoteSearchClickListener(private val activity: NoteSearchActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.showTeamSelectDialog()
    }
}
