package unnamed

/** Hands a loaded page of rows to the list's paging callback. */
class ErrorResultConsumer<T>(private val callback: PagingList.ItemsCallback<T>) : (List<T>) -> Unit {
    override fun invoke(items: List<T>) {
        callback.onItemsFetched(items)
    }
}
