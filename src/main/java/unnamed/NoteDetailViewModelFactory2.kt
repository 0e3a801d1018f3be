/*
 * Builds the note detail view model for one note id, whatever view model class is requested.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorvira.teamup.domain.note.GetNoteDetail

class NoteDetailViewModelFactory2(
        private val getNoteDetail: GetNoteDetail,
        private val noteId: Long
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Unchecked cast: callers must ask for NoteDetailViewModel2.
        return NoteDetailViewModel2(getNoteDetail, noteId) as T
    }
}
