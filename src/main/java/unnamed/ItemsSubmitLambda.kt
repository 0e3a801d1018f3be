package unnamed

internal class ItemsSubmitLambda<T>(private val callback: PagingList.ItemsCallback<T>) : (List<T>) -> Unit {

    /**
     * Converts the items with toList before handing them to the callback.
     */
    override fun invoke(p1: List<T>)
        = callback.onItemsFetched(p1.toList())
}
