/*
 * Error callback that ignores the throwable and posts NotePostError.NoContent.
 */
package unnamed

internal class ErrorHandlerLambda(private val viewModel: NotePostRestoreAndroidViewModel) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = viewModel.errorData.setValue(NotePostError.NoContent)
}
