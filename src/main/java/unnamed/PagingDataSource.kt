package unnamed

/** Loads one page of a paged list: count items from startIndex, after item (the last loaded, or null). */
interface PagingDataSource<K> {
    fun searchFile(startIndex: Int, item: K?, count: Int, callback: PagingList2.DataSourceCallback<K>)
}
