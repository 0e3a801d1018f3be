package unnamed

class FetchErrorHandler<T> constructor(
    val dataSource: NoteSentDataSource,
    val callback: PagingList.ItemsCallback<T>
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        dataSource.state.value = LoadState.Error(throwable)
        // The error is recorded first, then an empty page is delivered.
        callback.onItemsFetched(emptyList())
    }

}
