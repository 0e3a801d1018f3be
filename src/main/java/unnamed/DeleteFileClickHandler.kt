/*
 * On a click, runs the presenter's deleteFileOnCloud use case with the DeleteFromTrash action for
 * the selected files' FileInfo values. Errors go to handleError, and on completion
 * DispatchSelectionAction runs with the selection.
 */
package unnamed

import android.view.View
import io.reactivex.rxkotlin.subscribeBy

class DeleteFileClickHandler(
    private val presenter: SearchFileViewModel,
    private val selectedFiles: List<SearchFileModel>
) : (View) -> Unit {

    override fun invoke(view: View) {
        val disposable = presenter.deleteFileOnCloud.execute(
            TrashFilesOnCloud.Params(
                selectedFiles.map { it.fileInfo }, TrashFilesOnCloud.Params.Action.DeleteFromTrash
            )
        )
            .compose(SchedulerProvider.completableToMainThreadSchedulers)
            .subscribeBy(
                presenter::handleError,
                DispatchSelectionAction(
                    presenter,
                    selectedFiles,
                    selectedFiles
                )
            )
        // Kept in the presenter's composite so it is disposed together with the presenter's other
        // subscriptions.
        presenter.compositeDisposable.add(disposable)
    }
}
