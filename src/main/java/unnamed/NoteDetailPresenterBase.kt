/*
 * Abstract base holding a note detail activity, with a release hook that subclasses may override
 * and that does nothing by default.
 */
package unnamed

import com.dorvira.teamup.ui.note.detail.NoteDetailActivity

abstract class NoteDetailPresenterBase(val activity: NoteDetailActivity) {
    open fun release() {}
}
