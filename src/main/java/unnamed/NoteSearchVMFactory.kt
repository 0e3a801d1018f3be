package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the note search's view models: the screen's, and the inbox and sent tabs'. */
class NoteSearchVMFactory(
    private val getTeams: GetTeamsUseCase,
    private val searchNotes: SearchNote
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(NoteSearchViewModel::class.java) -> NoteSearchViewModel(searchNotes)
        modelClass.isAssignableFrom(NoteSearchDataSourceFactory::class.java) -> NoteSearchDataSourceFactory(searchNotes)
        else -> NoteSearchAndroidViewModel(getTeams)
    } as T
}
