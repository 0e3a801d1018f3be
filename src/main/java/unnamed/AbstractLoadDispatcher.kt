package unnamed

abstract class AbstractLoadDispatcher<T> : PagedSource<T> {

    /**
     * Converts the raw paging key into the value given to loadAfter or loadBefore.
     */
    abstract fun toKey(key: Any): Any

    @JvmField
    val state = StateLiveData<LoadState>(LoadState.Initial)

    override fun dispatch(param: LoadParams<T>, callback: PagingList.ItemsCallback<T>) {
        val key = param.key
        // A null key means an initial load of one page; other directions fall through with no
        // load. Each load asks for param.pageSize items (loadAt and the rest take a size).
        when {
            key == null -> loadAt(param.pageSize, callback)
            param.direction() == LoadParams.LoadPosition.AFTER -> toKey(key).run { loadAfter(this, param.pageSize, callback) }
            param.direction() == LoadParams.LoadPosition.BEFORE -> toKey(key).run { loadBefore(this, param.pageSize, callback) }
        }
    }

    abstract fun loadAt(size: Int, callback: PagingList.ItemsCallback<T>)

    abstract fun loadAfter(content: Any, size: Int, callback: PagingList.ItemsCallback<T>)

    abstract fun loadBefore(content: Any, size: Int, callback: PagingList.ItemsCallback<T>)
}
