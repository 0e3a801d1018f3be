/*
 * Forwards each invite state's selected people, in the order of the map's values, to the
 * activity's invite view manager.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvira.teamup.ui.note.post.NotePostActivity

class NotePostInviteObserver(private val activity: NotePostActivity) : Observer<NotePostInviteState?> {
    override fun onChanged(state: NotePostInviteState?) {
        // A null state raises a NullPointerException here.
        val list = state!!.invited.selectedMap.values.toList()
        activity.inviteViewManager.onNewPeople(list)
    }
}
