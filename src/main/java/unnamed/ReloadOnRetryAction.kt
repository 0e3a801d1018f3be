/*
 * A no-argument callback that posts NoteReadSuccess to actionData; noteIndex is read when it is
 * invoked, not when it is built.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ReloadOnRetryAction(val viewModel: NoteDetailAndroidViewModel) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        viewModel.actionData.postValue(
            NoteDetailAction.NoteReadSuccess(
                viewModel.noteIndex
            )
        )
    }
}
