package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorvira.teamup.ui.note.common.NoteBox

/**
 * The state the note list screen (and the readers screen) shares with its tab fragments: which box
 * (tab) is current, and the events sent to them: a box selected, or the current list sent back to
 * its top.
 */
class NoteListAndroidViewModel : NoteBaseAndroidViewModel() {

    class TabState(var box: NoteBox = NoteBox.INBOX) {
        val currentBox: NoteBox get() = box
    }

    private val tabState = TabState()
    private val events = MutableLiveData<NoteListAction>()

    /** Nothing to load: the tabs load their own lists. */
    override fun onAttach() = Unit

    fun getTabState(): TabState = tabState

    fun currentState(): TabState = tabState

    fun getEvent(): LiveData<NoteListAction> = events

    fun actions(): LiveData<NoteListAction> = events

    fun scrollEvent(): LiveData<NoteListAction> = events

    fun selectBox(box: NoteBox) {
        tabState.box = box
        events.value = if (box == NoteBox.INBOX) NoteListAction.SelectInbox else NoteListAction.SelectSent
    }

    /** Sends the list of the current box back to its top. */
    fun scrollToTop() {
        events.value = if (tabState.box == NoteBox.INBOX) NoteListAction.TopInbox else NoteListAction.TopSent
    }
}
