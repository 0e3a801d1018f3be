/*
 * Pages note search results for one box, the inbox when inbox is true and the sent box otherwise,
 * using the SearchNote use case with the config's team index and query. Items are keyed by
 * noteIndex. fetchAfter passes that key where fetchInitial passes 0L, so each later page continues
 * after the last note loaded. Both fetches run on the io scheduler, report on the main thread
 * through observer objects that receive this source, and add their subscriptions to the
 * CompositeDisposable passed in, whose owner disposes of them. A load before the first item always
 * returns nothing.
 */
package com.dorvira.teamup.ui.note.search

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import unnamed.AppSchedulers
import unnamed.ListNoteDataSource
import unnamed.LoadState
import unnamed.NoteSearchConfig
import unnamed.NoteSearchListConsumer
import unnamed.NoteSearchResultHandler
import unnamed.NoteSearched
import unnamed.PagingList
import unnamed.SearchDataSourceObserver
import unnamed.SearchErrorHandler
import unnamed.SearchNote

class NoteSearchDataSource(private val config: NoteSearchConfig,
                           private val searchNotes: SearchNote,
                           private val inbox: Boolean,
                           private val compositeDisposable: CompositeDisposable
)  : ListNoteDataSource<NoteSearched>() {

    /**
     * The paging list hands this key back to fetchAfter as the starting point for the next page.
     */
    override fun getKey(item: NoteSearched): Long {
        return item.noteIndex
    }

    override fun fetchInitial(loadSize: Int, callback: PagingList.ItemsCallback<NoteSearched>) {
        // A query with fewer than two characters, for example "a" with a length of 1, posts an
        // Error state and never calls the callback.
        if (config.searchStr.length < 2) {
            state.postValue(LoadState.Error(ShortQeuryException()))
            return
        }
        val param = SearchNote.Param(config.searchTeamIndex, loadSize, 0L, config.searchStr, inbox)

        val sub = searchNotes.execute(param)
                .subscribeOn(AppSchedulers.io)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(SearchDataSourceObserver(this))
                .doOnSuccess(NoteSearchListConsumer(this))
                // An empty list is still delivered, so the paging list finishes its load.
                .subscribeBy(onError = SearchErrorHandler(this), onSuccess = NoteSearchResultHandler(this, callback))
        compositeDisposable.add(sub)
    }

    override fun fetchAfter(key: Long, loadSize: Int, callback: PagingList.ItemsCallback<NoteSearched>) {
        // A short query does nothing here, and the callback is not called.
        if (config.searchStr.length >= 2) {
            val obs = searchNotes.execute(SearchNote.Param(config.searchTeamIndex, loadSize, key, config.searchStr, inbox))
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(SearchDataSourceObserver(this))
                    .doOnSuccess(NoteSearchListConsumer(this))
            // Unlike fetchInitial, a successful page goes straight to the callback.
            val disposable = obs.subscribeBy(
                    onError = SearchErrorHandler(this),
                    onSuccess = { notes -> callback.onItemsFetched(notes) }
            )

            compositeDisposable.add(disposable)
        }
    }

    override fun fetchBefore(key: Long, loadSize: Int, callback: PagingList.ItemsCallback<NoteSearched>) {
        callback.onItemsFetched(emptyList())
    }

    /**
     * Marks the too-short-query error that fetchInitial posts into the load state.
     */
    class ShortQeuryException : java.lang.IllegalArgumentException()

}
