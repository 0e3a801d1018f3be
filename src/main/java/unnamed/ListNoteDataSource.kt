package unnamed

/**
 * The pages of a note list: the first page, and the pages after or before a row's paging key
 * (getKey). Each load reports its items to the callback and its progress through state.
 */
abstract class ListNoteDataSource<T> : AbstractLoadDispatcher<T>() {

    abstract fun getKey(item: T): Long?

    abstract fun fetchInitial(loadSize: Int, callback: PagingList.ItemsCallback<T>)

    abstract fun fetchAfter(key: Long, loadSize: Int, callback: PagingList.ItemsCallback<T>)

    abstract fun fetchBefore(key: Long, loadSize: Int, callback: PagingList.ItemsCallback<T>)

    /** The boundary row of a page load gives its paging key. */
    @Suppress("UNCHECKED_CAST")
    override fun toKey(key: Any): Any = getKey(key as T) ?: 0L

    override fun loadAt(size: Int, callback: PagingList.ItemsCallback<T>) = fetchInitial(size, callback)

    override fun loadAfter(content: Any, size: Int, callback: PagingList.ItemsCallback<T>) =
        fetchAfter(content as Long, size, callback)

    override fun loadBefore(content: Any, size: Int, callback: PagingList.ItemsCallback<T>) =
        fetchBefore(content as Long, size, callback)
}
