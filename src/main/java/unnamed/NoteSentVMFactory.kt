package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the sent box tab's view model from the sent-notes loader and the delete-all use case. */
class NoteSentVMFactory(
    private val apiInserting: GetSentNotes,
    private val local: DeleteAllNoteUseCase
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        NoteSentAndroidViewModel(apiInserting, local) as T
}
