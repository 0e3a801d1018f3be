package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The sent box tab: its pages of sent notes, all of them (TOTAL) or the scheduled ones (RESERVE),
 * and deleting all sent or all scheduled notes.
 */
class NoteSentAndroidViewModel(
    private val getSentNotes: GetSentNotes,
    private val deleteAllNote: DeleteAllNoteUseCase
) : NoteListViewModel<NoteSent>() {

    private var listType = GetSentNotes.Filter.TOTAL

    override fun createDataSource(): AbstractLoadDispatcher<NoteSent> =
        NoteSentDataSource(getSentNotes, disposables, listType)

    fun getListType(): GetSentNotes.Filter = listType

    /** Shows the other list: its pages load anew. */
    fun setListType(type: GetSentNotes.Filter) {
        if (type == listType) return
        listType = type
        invalidateDataSource()
    }

    fun deleteReserved() = deleteAll(DeleteAllNoteUseCase.NoteType.RESERVED)

    fun deleteTotal() = deleteAll(DeleteAllNoteUseCase.NoteType.SENT)

    private fun deleteAll(type: DeleteAllNoteUseCase.NoteType) {
        addDisposable(deleteAllNote.execute(DeleteAllNoteUseCase.Param(type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // The new first page is read from the server, and the pages kept before it are dropped.
            .subscribe({ invalidateDataSource() }, { error -> viewStateData.value = viewState.apply { setDataState(mapError(error)) } }))
    }
}
