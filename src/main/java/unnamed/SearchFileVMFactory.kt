package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the file search screen's SearchFileViewModel from its use cases, with the team and
 * category the screen opens on (set before the view model is first asked for).
 */
class SearchFileVMFactory(
        private val searchFileOnRemote: FileSearchUseCase,
        private val trashFilesOnCloud: TrashFilesOnCloud,
        private val copyFileToCloud: CopyFileToCloud,
        private val getTeams: GetTeamsUseCase
) : ViewModelProvider.Factory {

    var teamIndex: Long = 0L
    var category: Category = Category.FeedGroup

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(SearchFileViewModel::class.java)) { "unknown view model $modelClass" }
        return SearchFileViewModel(teamIndex, category, searchFileOnRemote, trashFilesOnCloud, copyFileToCloud, getTeams) as T
    }
}
