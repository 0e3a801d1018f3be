/*
 * Pages inbox notes for a paged list. Each fetch runs the GetInboxNotes use case with a selector,
 * the load size and the fixed filter on the io scheduler. It delivers the result to the paging
 * callback on the main thread. Consumers built from this source are attached on subscribe and on
 * success. Every subscription goes into the shared CompositeDisposable, so disposing it cancels
 * any pending fetch.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class NoteInboxDataSource(
    private val getNotes: GetInboxNotes,
    private val compositeDisposable: CompositeDisposable,
    private val filter: GetInboxNotes.Filter
) : ListNoteDataSource<NoteInbox>() {

    /**
     * The note index serves as this item's paging key.
     */
    override fun getKey(item: NoteInbox): Long? {
        return item.noteIndex
    }

    override fun fetchAfter(key: Long, loadSize: Int, callback: PagingList.ItemsCallback<NoteInbox>) {
        val mDisposable: Disposable
        // Loading after a key uses the ByUser selector with that key, and errors go to
        // ViewModelErrorHandler.
        mDisposable = getNotes.execute(GetInboxNotes.InboxParam(NotePage.NoteSelector.ByUser(key), loadSize, filter))
            .subscribeOn(SchedulerProvider.io)
            .doOnSubscribe(NoteEventConsumer<NoteInbox>(this))
            .doOnSuccess(InviteResultConsumer<NoteInbox>(this))
            .observeOn(SchedulerProvider.mainThread)
            .subscribeBy(ViewModelErrorHandler(this, callback), InvitedListConsumer(callback))
        // Adding the disposable ties this request to the composite's lifetime, so it is cancelled
        // when the composite is disposed or cleared.
        compositeDisposable.add(mDisposable)
    }

    override fun fetchBefore(key: Long, loadSize: Int, callback: PagingList.ItemsCallback<NoteInbox>) {
        val mDisposable: Disposable
        // Loading before a key uses ByTeam instead, and errors go to ErrorResultLambda rather than
        // the handler used by the other two fetches.
        mDisposable = getNotes.execute(GetInboxNotes.InboxParam(NotePage.NoteSelector.ByTeam(key), loadSize, filter))
            .subscribeOn(SchedulerProvider.io)
            .doOnSubscribe(NoteEventConsumer<NoteInbox>(this))
            .doOnSuccess(InviteResultConsumer<NoteInbox>(this))
            .observeOn(SchedulerProvider.mainThread)
            .subscribeBy(ErrorResultLambda(this, callback), InvitedListConsumer(callback))
        compositeDisposable.add(mDisposable)
    }

    override fun fetchInitial(loadSize: Int, callback: PagingList.ItemsCallback<NoteInbox>) {
        val mDisposable: Disposable
        // The first page uses the All selector and other subscribe and success consumers than the
        // keyed fetches.
        mDisposable = getNotes.execute(GetInboxNotes.InboxParam(NotePage.NoteSelector.All, loadSize, filter))
            .subscribeOn(SchedulerProvider.io)
            .doOnSubscribe(ResultConsumer2(this))
            .doOnSuccess(RefreshListConsumer(this))
            .observeOn(SchedulerProvider.mainThread)
            .subscribeBy(ViewModelErrorHandler(this, callback), { notes ->
                if (notes.isEmpty()) {
                    // An empty first page posts LoadState.Empty, and the empty list is still
                    // handed to the callback below.
                    state.postValue(LoadState.Empty)
                }
                callback.onItemsFetched(notes)
            })
        compositeDisposable.add(mDisposable)
    }
}
