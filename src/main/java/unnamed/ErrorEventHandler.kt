/*
 * Error callback that ignores the throwable and emits NotePostError.NoContent through errorData.
 */
package unnamed

class ErrorEventHandler(private val viewModel: NotePostRestoreAndroidViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.errorData.emit(NotePostError.NoContent)
    }
}
