/*
 * Builds a NoteDetailViewModel from the use case and note id, casting it to the requested class
 * without checking modelClass.
 */
package unnamed

import com.dorvira.teamup.domain.note.GetNoteDetail
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoteDetailViewModelFactory(private val getNoteDetail: GetNoteDetail, private val noteId: Long) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        NoteDetailViewModel(getNoteDetail, noteId) as T
}
