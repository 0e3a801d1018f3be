/*
 * Loads pages of sent notes for a paging list through the GetSentNotes use case, keyed by each
 * note's receiverId and filtered by the fixed currentState. Every fetch runs the query on the IO
 * scheduler and marks loading on subscribe. Results are delivered on the main thread to the paging
 * callback, and errors go to FetchErrorHandler. Each subscription is added to the shared
 * CompositeDisposable so it is disposed together with the others.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

class NoteSentDataSource(
    private val getNotes: GetSentNotes,
    private val compositeDisposable: CompositeDisposable,
    private val currentState: GetSentNotes.Filter
) : ListNoteDataSource<NoteSent>() {

    /**
     * The receiver id is the paging cursor, so the next and previous pages are requested relative
     * to it.
     */
    override fun getKey(item: NoteSent): Long {
        return item.receiverId
    }

    override fun fetchAfter(key: Long, loadSize: Int, callback: PagingList.ItemsCallback<NoteSent>) {
        val subscription = getNotes.execute(
            GetSentNotes.Param(
                GetNotes.Way.Next(key), loadSize, currentState
            )
        )
            .subscribeOn(SchedulerProvider.io)
            .doOnSubscribe(EventSubscriber(this))
            .doOnSuccess(ListLoadedObserver(this))
            .observeOn(SchedulerProvider.mainThread)
            .subscribeBy(onError = FetchErrorHandler(this, callback), onSuccess = { callback.onItemsFetched(it) })
        // Adding the subscription to the composite ties the request's lifetime to whoever clears
        // the composite, so it can be cancelled with the others.
        compositeDisposable.add(subscription)
    }

    override fun fetchBefore(key: Long, loadSize: Int, callback: PagingList.ItemsCallback<NoteSent>) {
        val subscription = getNotes.execute(
            GetSentNotes.Param(
                GetNotes.Way.Previous(key), loadSize, currentState
            )
        )
            .subscribeOn(SchedulerProvider.io)
            .doOnSubscribe(EventSubscriber(this))
            .doOnSuccess(ListLoadedObserver(this))
            .observeOn(SchedulerProvider.mainThread)
            .subscribeBy(onError = FetchErrorHandler(this, callback), onSuccess = { callback.onItemsFetched(it) })
        compositeDisposable.add(subscription)
    }

    override fun fetchInitial(loadSize: Int, callback: PagingList.ItemsCallback<NoteSent>) {
        val subscription = getNotes.execute(GetSentNotes.Param(GetNotes.Way.Initial, loadSize, currentState))
            .subscribeOn(SchedulerProvider.io)
            .doOnSubscribe(EventSubscriber(this))
            .doOnSuccess(ListSubscriber(this))
            .observeOn(SchedulerProvider.mainThread)
            .subscribeBy(onError = FetchErrorHandler(this, callback), onSuccess = {
                if (it.isEmpty()) {
                    // An empty first page is marked Empty, but the callback still receives the
                    // empty list so the paging list can settle.
                    state.postValue(LoadState.Empty)
                }
                callback.onItemsFetched(it)
            })
        compositeDisposable.add(subscription)
    }

}
