/*
 * Loads the detail for the note id given at construction, through one reactive chain that loadData
 * starts and hands to addDisposable.
 */
package unnamed

import com.dorvira.teamup.domain.note.GetNoteDetail
import io.reactivex.rxkotlin.subscribeBy

class NoteDetailViewModel(
        private val getNoteDetail: GetNoteDetail,
        private val noteId: Long
) : BaseViewModel() {

    val state: TeamUiState = TeamUiState()
    /**
     * The holder receives the same TeamUiState instance that the state field holds.
     */
    val stateLiveData = LiveDataHolder<TeamUiState>(state)

    override fun loadData() {
        // Errors reach ErrorConsumer first through doOnError and then ErrorHandler,
        // EmptyUnitFunction runs on completion, and RestoreUsersMapper receives each mapped item.
        addDisposable(getNoteDetail.execute(GetNoteDetail.Param(noteId, true))
                        .map(NoteContentMapper)
                        .compose(SchedulerProvider.transformer())
                        .doOnSubscribe(StateUpdater(this))
                        .doOnError(ErrorConsumer(this))
                        .subscribeBy(ErrorHandler, EmptyUnitFunction, RestoreUsersMapper(this))
        )
    }
}
