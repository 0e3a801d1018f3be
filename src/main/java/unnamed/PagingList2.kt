/*
 * Presents a mutable item list as a read-only List that loads further pages from a file-searching
 * data source on demand. loadAround decides when to request the next page, and the callback
 * appends what arrives. noMoreItems and fetchThresholdIndex carry the paging state between these
 * calls. Refresh, modify and delete rewrite items in place, and each change ends with
 * adapter.applyDiff.
 */
package unnamed

class PagingList2<T>(val pageSize: Int,
    val prefetchDistance: Int,
    val notifyInitialEmpty: Boolean,
    val dataSource: PagingDataSource<T>,
    val itemList: MutableList<T>
) : List<T> {
    // appends each loaded page; an empty or short page means there is nothing more to load
    val callback = object : DataSourceCallback<T> {
        override fun onPageLoaded(items: List<T>) {
            if (items.isEmpty()) noMoreItems = true
            // A short page ends paging: with pageSize 20, a page of 7 items sets noMoreItems.
            if (items.size < pageSize) noMoreItems = true
            itemList.addAll(items)
            adapter?.applyDiff()
        }
    }

    fun loadAround(index: Int) {
        if (noMoreItems) return
        // This is the last loaded index, not a count: 20 items give 19.
        val totalCount = itemList.size - 1
        if (totalCount < index && fetchThresholdIndex != -1) return // index lies past the loaded items after a fetch was issued
        // Example: prefetchDistance 5 and 20 items (totalCount 19). Index 13 returns because 5 <
        // 6. Index 14 fetches unless fetchThresholdIndex is already 14 or more.
        if (prefetchDistance < totalCount - index || fetchThresholdIndex >= index) return // no need to fetch
        // The threshold becomes the current size and doubles as the load offset. Calls at or below
        // it return until more items arrive.
        fetchThresholdIndex = totalCount + 1
        // Throws ClassCastException for any other source type, and smart-casts dataSource below.
        dataSource as BaseFileSearcher<T>
        // The last item, or null when nothing is loaded, is passed along with the offset.
        dataSource.searchFile(fetchThresholdIndex, if (itemList.size == 0) null else itemList.last(), pageSize, callback)
    }

    var noMoreItems = false
    override val size: Int get() = itemList.size
    override fun containsAll(elements: Collection<T>) = itemList.containsAll(elements)

    var fetchThresholdIndex = -1

    var adapter: PagingAdapter<T, *>? = null

    /**
     * noMoreItems and fetchThresholdIndex are left unchanged.
     */
    fun onDataSetRefresh(newObjects: List<T>) {
        itemList.clear()
        itemList.addAll(newObjects)
        adapter?.applyDiff()
    }

    /**
     * Every element whose key matches is replaced, so one object matching two items adds 2 to the
     * count.
     */
    fun <R> onModified(modifiedObjects: List<T>, distinctFunc: (T) -> R): Int {
        var count = 0
        modifiedObjects.forEach { obj: T ->
            itemList.withIndex().filter { distinctFunc(obj) == distinctFunc(it.value) }.map { it.index }.forEach { index ->
                itemList[index] = obj
                count += 1
            }
        }
        adapter?.applyDiff()
        return count
    }

    fun <R> deleteItems(deletedObjects: List<T>, distinctFunc: (T) -> R): Int {
        var count = 0
        deletedObjects.forEach { obj: T ->
            itemList.withIndex().filter { distinctFunc(obj) == distinctFunc(it.value) }.map { it.index }.reversed().forEach { index ->
                itemList.removeAt(index)
                count += 1
            }
        }
        adapter?.applyDiff()
        return count
    }

    // forwards
    override fun contains(element: T) = itemList.contains(element)
    override fun get(index: Int): T = itemList[index]
    override fun indexOf(element: T) = itemList.indexOf(element)
    override fun isEmpty() = itemList.isEmpty()
    override fun iterator() = itemList.iterator()
    override fun lastIndexOf(element: T) = itemList.lastIndexOf(element)
    override fun listIterator() = itemList.listIterator()
    override fun listIterator(index: Int): ListIterator<T> = itemList.listIterator(index)
    override fun subList(fromIndex: Int, toIndex: Int): List<T> = itemList.subList(fromIndex, toIndex)

    // types
    interface DataSourceCallback<T> {
        fun onPageLoaded(items: List<T>)
    }
}
