/*
 * On any error, sets the view model's error to NoContent.
 */
package unnamed

class ShowErrorFunction(private val viewModel: NotePostRestoreAndroidViewModel) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) = viewModel.errorData.setValue(NotePostError.NoContent)
}
