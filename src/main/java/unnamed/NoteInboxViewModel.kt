package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The inbox tab: its pages of received notes, all of them (TOTAL) or the unread ones (UNREAD),
 * and deleting the read notes or all received notes.
 */
class NoteInboxViewModel(
    private val inboxRepository: InboxRepository,
    private val noteRepository: NoteRepository
) : NoteListViewModel<NoteInbox>() {

    private var status = InboxRepository.Status.TOTAL

    override fun createDataSource(): AbstractLoadDispatcher<NoteInbox> = NoteInboxDataSource(
        GetInboxNotes(inboxRepository), disposables,
        if (status == InboxRepository.Status.UNREAD) GetInboxNotes.Filter.UNREAD else GetInboxNotes.Filter.TOTAL
    )

    fun currentStatus(): InboxRepository.Status = status

    /** Shows the other list: its pages load anew. */
    fun changeStatus(newStatus: InboxRepository.Status) {
        if (newStatus == status) return
        status = newStatus
        invalidateDataSource()
    }

    fun deleteReadNotes() = deleteAll(DeleteAllNoteUseCase.NoteType.READ)

    fun deleteAllNotes() = deleteAll(DeleteAllNoteUseCase.NoteType.INBOX)

    private fun deleteAll(type: DeleteAllNoteUseCase.NoteType) {
        addDisposable(DeleteAllNoteUseCase(noteRepository).execute(DeleteAllNoteUseCase.Param(type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ invalidateDataSource() }, { error -> viewStateData.value = viewState.apply { setDataState(mapError(error)) } }))
    }
}
