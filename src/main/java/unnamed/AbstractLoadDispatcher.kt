package unnamed

abstract class AbstractLoadDispatcher : EventListener {

    /**
     * Converts the raw paging key into the value given to loadAfter or loadBefore.
     */
    abstract fun toKey(key: Any): Any

    @JvmField
    val state = StateLiveData<LoadState>(LoadState.Initial)

    override fun dispatch(param: LoadParams, callback: PagingList.ItemsCallback) {
        val key = param.key
        // A null key means an initial load at param.index; other directions fall through with no
        // load.
        when {
            key == null -> loadAt(param.index, callback)
            param.direction() == LoadParams.Direction.AFTER -> toKey(key).run { loadAfter(this, param.index, callback) }
            param.direction() == LoadParams.Direction.BEFORE -> toKey(key).run { loadBefore(this, param.index, callback) }
        }
    }

    abstract fun loadAt(size: Int, callback: PagingList.ItemsCallback)

    abstract fun loadAfter(content: Any, size: Int, callback: PagingList.ItemsCallback)

    abstract fun loadBefore(content: Any, size: Int, callback: PagingList.ItemsCallback)
}
