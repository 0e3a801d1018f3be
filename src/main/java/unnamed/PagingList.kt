/*
 * Holds a growing list of items loaded page by page from a PagedSource and exposes it as a List by
 * delegating to the backing mutable list. Callers report the displayed position to checkTail. It
 * requests the page after the last item when that position is within prefetchDistance of the end,
 * and otherwise falls back to checkHead, which requests the page before the first item near the
 * start. Each request sends LoadParams keyed by the boundary item, with a callback that appends or
 * prepends the result, notifies the adapter, and marks that end exhausted when a page comes back
 * shorter than pageSize. headState tracks the end and tailState the front; refresh and resetHead
 * clear them.
 */
package unnamed

class PagingList<T>(
    private val pageSize: Int,
    private val prefetchDistance: Int,
    val notifyInitialEmpty: Boolean,
    private val dataSource: PagedSource<T>,
    private val itemList: MutableList<T>
) : List<T> by itemList {

    interface ItemsCallback<T> {
        fun onItemsFetched(items: List<T>)
    }

    override val size: Int
        get() = itemList.size

    /**
     * For the end of the list, fetchingIndex keeps the index where the last end request began and
     * is not cleared when items arrive.
     */
    private val headState = FetchState()
    /**
     * For the front, fetchingIndex is 0 while a front request is pending and -1 otherwise.
     */
    private val tailState = FetchState()
    private val headCallback = object : ItemsCallback<T> {
        override fun onItemsFetched(items: List<T>) {
            if (items.size < pageSize) {
                headState.noMoreItems = true
            }
            itemList.addAll(items)
            adapter?.onItemChanged()
        }
    }
    private val tailCallback = object : ItemsCallback<T> {
        override fun onItemsFetched(items: List<T>) {
            if (items.size < pageSize) {
                tailState.noMoreItems = true
            }
            tailState.fetchingIndex = -1
            itemList.addAll(0, items)
            adapter?.onItemChanged()
        }
    }
    var adapter: PagingAdapter2<T, *>? = null

    data class FetchState(var fetchingIndex: Int = -1, var noMoreItems: Boolean = false) {
        fun isNoMoreItems() = noMoreItems
    }

    // Returns how many identifiers led to at least one removed item.
    fun <R> deleteItems(identifier: List<R>, distinctFunc: (T) -> R): Int {
        var deletedCount = 0
        for (id in identifier) {
            // removeAll drops every matching item, so one id may remove several items but still
            // counts once.
            if (itemList.removeAll { item -> distinctFunc(item) == id }) {
                deletedCount++
            }
        }
        adapter?.onItemChanged()
        return deletedCount
    }

    /**
     * Drops every loaded item and loads the list again from its first page; both ends may be
     * fetched again.
     */
    fun refresh() {
        itemList.clear()
        headState.fetchingIndex = -1
        headState.noMoreItems = false
        tailState.fetchingIndex = -1
        tailState.noMoreItems = false
        adapter?.onItemChanged()
        checkTail(0)
    }

    fun resetHead() {
        tailState.noMoreItems = false
        checkHead(0)
    }

    fun checkHead(position: Int): Boolean {
        var hasRequested = false
        if (!tailState.isNoMoreItems()) {
            // Fires only near the start (position at most prefetchDistance) and only while no
            // front request is pending.
            if (prefetchDistance >= position && tailState.fetchingIndex == -1) {
                hasRequested = true

                tailState.fetchingIndex = 0
                val params = LoadParams(
                    tailState.fetchingIndex, if (itemList.isEmpty()) null else itemList.first(), LoadParams.LoadPosition.BEFORE, pageSize
                )
                dataSource.dispatch(params, tailCallback)
            }
        }
        return hasRequested
    }

    fun checkTail(position: Int) {
        var hasRequested = false
        // Initial load with index 0 and no key item; headState is not touched here.
        if (itemList.isEmpty() && position == 0) {
            val params = LoadParams<T>(0, null, LoadParams.LoadPosition.AFTER, pageSize)
            dataSource.dispatch(params, headCallback)
        } else {
            if (itemList.isNotEmpty() && !headState.isNoMoreItems()) {
                val lastPosition = itemList.size - 1
                if (lastPosition < position && headState.fetchingIndex != -1) {
                    // do nothing
                } else if (prefetchDistance >= lastPosition - position && headState.fetchingIndex < position) {
                    hasRequested = true

                    // Example with pageSize 20, prefetchDistance 5 and 20 items: position 15 gives
                    // 19 - 15 = 4 ≤ 5 and -1 < 15, so 20 is stored; position 16 fails 20 < 16, so
                    // no repeat request until the position passes 20.
                    headState.fetchingIndex = lastPosition + 1
                    val params = LoadParams(
                        headState.fetchingIndex, if (itemList.isEmpty()) null else itemList.last(), LoadParams.LoadPosition.AFTER, pageSize
                    )
                    dataSource.dispatch(params, headCallback)
                }
            }

            if (!hasRequested) {
                // Nothing was requested at the end, so try the front.
                checkHead(position)
            }

        }
    }
}
