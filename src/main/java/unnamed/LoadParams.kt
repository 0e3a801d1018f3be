package unnamed

/**
 * One page request of a PagingList: the index it starts at, the item it is anchored on (null for
 * the first load), the side it loads and the page size.
 */
class LoadParams<T>(
    val index: Int,
    val key: T?,
    val position: LoadPosition,
    val pageSize: Int
) {
    enum class LoadPosition { BEFORE, AFTER }

    fun direction(): LoadPosition = position
}
