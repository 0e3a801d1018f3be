/*
 * Builds the requested view model from the two injected use cases, taking the first branch whose
 * class check matches.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val getTeams: GetTeamsUseCase, private val searchNotes: SearchNote) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches when modelClass is TeamListViewModel or a supertype, so requesting plain
        // ViewModel also lands in this branch.
        val vm = if (modelClass.isAssignableFrom(TeamListViewModel::class.java)) {
            TeamListViewModel(getTeams)
        } else if (modelClass.isAssignableFrom(NoteSearchViewModel::class.java)) {
            NoteSearchViewModel(searchNotes)
        } else if (modelClass.isAssignableFrom(NoteSearchDataSourceFactory::class.java)) {
            NoteSearchDataSourceFactory(searchNotes)
        } else {
            throw IllegalArgumentException("ViewModel Not Found")
        }
        return vm as T
    }
}
