package unnamed

internal class ItemsSubmitLambda(private val callback: PagingList.ItemsCallback<*>) : (List<Any>) -> Unit {

    /**
     * Converts the items with toList before handing them to the callback.
     */
    override fun invoke(p1: List<Any>)
        = callback.onItemsFetched(p1.toList())
}
