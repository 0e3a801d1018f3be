/*
 * Reacts to note list actions on the search screen by switching its pager tab or navigating to a
 * note's detail.
 */
package unnamed

import com.dorvira.teamup.custom.SlideControlViewPager
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.search.NoteSearchActivity

class SearchStateObserver<T>(val activity: NoteSearchActivity) : ResultCallback<T> {
    override fun onResult(value: T) {
        // The cast throws for non-NoteListAction values; other action types fall to the empty
        // branch and are ignored.
        when (val action = value as NoteListAction) {
            is NoteListAction.SelectInbox -> {
                val noteSearchPager = activity.findViewById<SlideControlViewPager>(R.id.noteSearchPager)
                // Page 0 is used for inbox and page 1 for sent.
                noteSearchPager.setCurrentItem(0)
            }
            is NoteListAction.SelectSent -> {
                val noteSearchPager = activity.findViewById<SlideControlViewPager>(R.id.noteSearchPager)
                noteSearchPager.setCurrentItem(1)
            }
            is NoteListAction.NavigateDetail -> {
                this@SearchStateObserver.activity.navigateDetail(action)
            }
            else -> {}
        }
    }
}
