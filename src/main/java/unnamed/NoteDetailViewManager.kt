package unnamed

import com.dorvira.teamup.ui.note.common.NoteBox
import com.dorvira.teamup.ui.note.detail.NoteDetailActivity

/**
 * A part of the note detail screen: it shows its part of the loaded note (bind) and lets go of its
 * views when the screen is destroyed (onDestroy). A part that has nothing to show or free keeps
 * these as they are.
 */
abstract class NoteDetailViewManager(val activity: NoteDetailActivity) {

    open fun bind(state: NoteDetailData, box: NoteBox) {}

    open fun onDestroy() {}
}
