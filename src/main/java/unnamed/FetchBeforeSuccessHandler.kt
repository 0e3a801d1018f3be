package unnamed

import io.reactivex.functions.Consumer

/** When a page before the shown ones has loaded, the inbox source says it succeeded. */
class FetchBeforeSuccessHandler(private val source: NoteInboxDataSource) : Consumer<List<NoteInbox>> {
    override fun accept(notes: List<NoteInbox>) {
        source.state.postValue(LoadState.Success)
    }
}
