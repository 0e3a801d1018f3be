package unnamed

/**
 * Loads the page that params asks for and hands its items to callback.
 */
interface PagedSource<T> {
    fun dispatch(params: LoadParams<T>, callback: PagingList.ItemsCallback<T>)
}
