/*
 * On a load failure, posts an error state, then completes the paging callback with an empty list.
 */
package unnamed

class ViewModelErrorHandler<T>(
    private val viewModel: NoteInboxDataSource,
    private val callback: PagingList.ItemsCallback<T>
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.state.postValue(LoadState.Error(error))
        callback.onItemsFetched(emptyList())
    }
}
