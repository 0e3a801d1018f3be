/*
 * Loads one note's detail into stateLiveData, which starts from a default NoteReadersViewState.
 */
package unnamed

import com.dorvira.teamup.domain.note.GetNoteDetail

class NoteDetailViewModel2(
    private val getNoteDetail: GetNoteDetail,
    private val noteId: Long
) : BaseViewModel() {
    val defaultState: NoteReadersViewState = NoteReadersViewState()
    val stateLiveData: LiveDataHolder<NoteReadersViewState> = LiveDataHolder(defaultState)

    /**
     * Maps the result, applies the shared scheduler transform, updates state on subscribe and
     * hands errors to ChatErrorConsumer, then registers the subscription via addSubscription.
     */
    override fun loadData() {
        val flow = getNoteDetail.execute(GetNoteDetail.Param(noteId, true))
            .map(NoteContentMapper)
            .compose(SchedulerProvider.transformer())
            .doOnSubscribe(StateUpdateConsumer(this))
            .doOnError(ChatErrorConsumer(this))
        val subscription = subscribeTo(
            flow,
            ErrorIgnoringHandler,
            NoOpAction,
            StateUpdater2(this)
        )
        addSubscription(subscription)
    }
}
