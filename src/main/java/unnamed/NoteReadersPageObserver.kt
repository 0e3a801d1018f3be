/*
 * Moves the readers pager to page 0 on SelectInbox and to page 1 on SelectSent; any other action,
 * or null, leaves the page unchanged.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvira.teamup.custom.SlideControlViewPager
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.readers.NoteReadersActivity

class NoteReadersPageObserver(private val activity: NoteReadersActivity) : Observer<NoteListAction> {

    override fun onChanged(it: NoteListAction?) {
        if (it is NoteListAction.SelectInbox) {
            activity.findViewById<SlideControlViewPager>(R.id.noteReadersPager).currentItem = 0
        } else if (it is NoteListAction.SelectSent) {
            activity.findViewById<SlideControlViewPager>(R.id.noteReadersPager).currentItem = 1
        }
    }
}
