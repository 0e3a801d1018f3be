/*
 * Builds NoteDetailAndroidViewModel for the note at noteIndex from the held use cases.
 */
package unnamed

import com.dorvira.teamup.domain.note.GetNoteDetail
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class NoteDetailViewModelFactory3(private val getNoteDetail: GetNoteDetail, private val deleteNote: DeleteNote,
    private val copyFileToCloud: CopyFileToCloud, private val noteIndex: Long): ViewModelProvider.Factory {
    /**
     * The requested class is ignored, so callers must ask for NoteDetailAndroidViewModel or a
     * supertype of it, or the result's cast fails.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T
            = NoteDetailAndroidViewModel(getNoteDetail, deleteNote, copyFileToCloud, noteIndex) as T
}
