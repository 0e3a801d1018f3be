/*
 * On failure, posts LoadState.Error to the source's state, then gives the callback an empty list.
 */
package unnamed

class ErrorResultLambda<T>(private val presenter: NoteInboxDataSource, private val callback: PagingList.ItemsCallback<T>) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        presenter.state.postValue(LoadState.Error(throwable))
        callback.onItemsFetched(emptyList())
    }
}
