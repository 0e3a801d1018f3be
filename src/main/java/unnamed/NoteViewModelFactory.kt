/*
 * Returns a NoteViewModel built from the sent-notes and delete-all use cases, whatever class is
 * requested.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoteViewModelFactory(private val getSentNotes: GetSentNotes,
                           private val deleteAllNote: DeleteAllNoteUseCase) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return NoteViewModel(getSentNotes, deleteAllNote) as T
    }
}
