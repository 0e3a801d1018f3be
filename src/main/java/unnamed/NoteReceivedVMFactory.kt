/*
 * Each create call builds a new NoteInboxViewModel sharing the two repositories.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the inbox tab's view model. */
class NoteReceivedVMFactory(
    private val inboxRepository: InboxRepository,
    private val noteRepository: NoteRepository
) : ViewModelProvider.Factory {
    /**
     * Any requested class gets the inbox view model, unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        NoteInboxViewModel(inboxRepository, noteRepository) as T
}
