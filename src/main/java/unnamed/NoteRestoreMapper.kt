package unnamed

import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Restores the content of a loaded note through the view model's restore helper.
 */
class NoteRestoreMapper(private val noteDetailViewModel : NotePostRestoreAndroidViewModel) : Function<NoteDetail, Single<Pair<NoteDetail, NoteRestoreContentData>>> {
    /**
     * The restored result goes through a UiStateMapper built from the same noteDetail.
     */
    override fun apply(noteDetail : NoteDetail) : Single<Pair<NoteDetail, NoteRestoreContentData>>
        = noteDetailViewModel.contentRestoreHelper.insertContentPrefix(noteDetail).map(UiStateMapper(noteDetail))
}
