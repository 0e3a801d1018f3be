package unnamed

import io.reactivex.functions.Function

/**
 * Restores the content of a loaded note through the view model's restore helper.
 */
class NoteRestoreMapper(private val noteDetailViewModel : NotePostRestoreAndroidViewModel) : Function<NoteDetail, Any> {
    /**
     * The restored result goes through a UiStateMapper built from the same noteDetail.
     */
    override fun apply(noteDetail : NoteDetail) : Any
        = noteDetailViewModel.contentRestoreHelper.restoreNoteDetail(noteDetail).map(UiStateMapper(noteDetail))
}
