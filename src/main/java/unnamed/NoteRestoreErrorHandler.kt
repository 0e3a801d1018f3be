/*
 * Handles every restore error by posting NoContent to the view model's error data, without looking
 * at the throwable.
 */
package unnamed

class NoteRestoreErrorHandler(private val viewModel: NotePostRestoreAndroidViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.errorData.value = NotePostError.NoContent
    }
}
