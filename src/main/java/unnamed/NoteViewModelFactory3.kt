/*
 * Builds the note screens' view models: the factory holds the use cases and the restore helper,
 * and creates whichever of four view models the requested class is assignable from. Each one
 * receives only the dependencies it needs.
 */
package unnamed

import com.dorvira.teamup.domain.note.GetNoteDetail
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoteViewModelFactory3(private val getDepartmentUsers : GetDepartmentUsers,
                           private val getUserInfo : GetUserProfile,
                           private val postNote : PostNote,
                           private val getNoteDetail : GetNoteDetail,
                           private val noteContentRestoreHelper : NoteContentRestoreHelper) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var viewModel : ViewModel?
        viewModel = when {
            modelClass.isAssignableFrom(NotePostInviteAndroidViewModel::class.java) -> {
                NotePostInviteAndroidViewModel(getDepartmentUsers, getUserInfo)
            }
            modelClass.isAssignableFrom(FileListViewModel::class.java) -> {
                FileListViewModel()
            }
            modelClass.isAssignableFrom(NotePostAndroidViewModel::class.java) -> {
                NotePostAndroidViewModel(postNote)
            }
            modelClass.isAssignableFrom(NotePostRestoreAndroidViewModel::class.java) -> {
                NotePostRestoreAndroidViewModel(getNoteDetail, noteContentRestoreHelper)
            }
            else -> {
                // Reached for any class that none of the four view models can be assigned to, such
                // as an unrelated ViewModel subclass.
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
        // Unchecked cast; the branch that matched built an instance assignable to modelClass.
        return viewModel as T
    }
}
